/*
 * Stand-in for the host program, the collaboration server that loads this add-on: it registers
 * the add-on's parts as the host would and serves the ADMIN protocol and the admin servlets.
 */
package fr.brarivan.dsl.viewpoint.collab.server;

import com.galtador.mde.melody.collab.adm.server.addon.control.ConfigurationService;
import com.galtador.mde.melody.collab.adm.server.auth.TeamCapellaUserManagerFactory;
import com.galtador.mde.melody.collab.adm.server.protocol.RemoteAdminServerProtocol;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.ISessionManager;
import org.eclipse.emf.cdo.spi.server.InternalRepository;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.net4j.tcp.TCPAcceptor;
import org.eclipse.net4j.util.container.IPluginContainer;
import org.eclipse.net4j.util.security.IAuthenticator;

/**
 * Stand-in host: {@code StandInServer <users file> <repository name>...}, with the ports in the
 * system properties {@code net4j.port} (2036) and {@code admin.port} (8080), 0 for any free one.
 */
public record StandInServer(int net4jPort, int adminPort) {

	public static void main(String[] args) throws Exception {
		StandInServer server = start(Integer.getInteger("net4j.port", 2036), Integer.getInteger("admin.port", 8080), //$NON-NLS-1$ //$NON-NLS-2$
				args[0], Arrays.copyOfRange(args, 1, args.length));
		System.out.println("net4j.port=" + server.net4jPort()); //$NON-NLS-1$
		System.out.println("admin.port=" + server.adminPort()); //$NON-NLS-1$
	}

	/**
	 * Starts the host on the loopback address; it can start once per JVM.
	 */
	public static StandInServer start(int net4jPort, int adminPort, String usersFile, String... repositoryNames) throws Exception {
		Object masterToken = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, masterToken, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		Enumeration<URL> pluginXmls = StandInServer.class.getClassLoader().getResources("plugin.xml"); //$NON-NLS-1$
		while (pluginXmls.hasMoreElements()) {
			URL pluginXml = pluginXmls.nextElement();
			try (InputStream in = pluginXml.openStream()) {
				registry.addContribution(in, ContributorFactorySimple.createContributor(pluginXml.toString()), false,
						pluginXml.toString(), null, masterToken);
			}
		}

		IPluginContainer container = IPluginContainer.INSTANCE;
		container.registerFactory(new RemoteAdminServerProtocol.Factory());
		container.registerFactory(new TeamCapellaUserManagerFactory());
		IAuthenticator userManager = (IAuthenticator) container.getElement(TeamCapellaUserManagerFactory.PRODUCT_GROUP,
				TeamCapellaUserManagerFactory.TYPE, usersFile);
		for (String name : repositoryNames) {
			container.putElement(CDOServerUtil.PRODUCT_GROUP_REPOSITORIES, "default", name, //$NON-NLS-1$
					new InternalRepository(name, new ISessionManager(userManager)));
		}

		TCPAcceptor acceptor = new TCPAcceptor(net4jPort);
		Server jetty = new Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
		connector.setPort(adminPort);
		jetty.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(ConfigurationService.class, ConfigurationService.ALIAS);
		jetty.setHandler(context);
		jetty.start();
		return new StandInServer(acceptor.getPort(), connector.getLocalPort());
	}
}
