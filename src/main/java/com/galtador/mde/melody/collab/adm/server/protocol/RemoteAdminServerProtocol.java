/*
 * Decides which server-side handler answers each incoming signal of the "ADMIN" protocol. Known
 * signal IDs map directly to built-in indications. Any other ID is offered to providers
 * contributed through the extension registry. If none of them answers, the ID falls back to the
 * base SignalProtocol. The nested Factory builds a fresh protocol under the same "ADMIN" name, so
 * the two are paired by that string.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminProtocol;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.signal.SignalReactor;
import org.eclipse.net4j.util.factory.ProductCreationException;
import org.eclipse.spi.net4j.ServerProtocolFactory;

/**
 * Server admin protocol implementation.
 * 
 */
public class RemoteAdminServerProtocol extends SignalProtocol<Object> implements IRemoteAdminProtocol {

    /**
     * Ctor.
     * 
     */
    public RemoteAdminServerProtocol() {
        // The protocol type name has to equal the one given to the Factory below, or the factory's
        // products would not match this protocol.
        super("ADMIN");
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.net4j.signal.SignalProtocol#createSignalReactor(short).
     */
    @Override
    protected SignalReactor createSignalReactor(short signalID) {
        SignalReactor signal = null;
        // IDs 100 to 103 cover durable locks and object lookup, 1001 covers elements, and 201, 202
        // and 204 cover users. ID 203 is not listed, so it takes the default path.
        switch (signalID) {
        case 101:
            signal = new GetAllDurableLocksIndication(this);
            break;
        case 102:
            signal = new GetUserIdByDurableLockingIdIndication(this);
            break;
        case 100:
            signal = new DeleteDurableLocksIndication(this);
            break;
        case 103:
            signal = new GetEObjectByCDOIDIndication(this);
            break;
        case 1000:
            // No reactor is created for this signal.
            break;
        case 1001:
            signal = new GetElementsIndication(this);
            break;
        case 201:
            signal = new GetAllUsersIndication(this);
            break;
        case 202:
            signal = new AddUserIndication(this);
            break;
        case 204:
            signal = new RemoveUserIndication(this);
            break;
        default:
            // The registry is queried on every signal that no case above matched; nothing is
            // cached between calls.
            IConfigurationElement[] configurationElements = RemoteAdminServerProtocol
                    .getConfigurationElements("com.galtador.mde.melody.collab.adm.server", "extendedServerProtocols");
            for (IConfigurationElement confElement : configurationElements) {
                try {
                    // The first provider that returns a non-null reactor wins, so registry order
                    // decides between providers that claim the same ID.
                    ISignalReactorProvider signalReactorProvider = (ISignalReactorProvider)confElement.createExecutableExtension("class");
                    SignalReactor signalReactor = signalReactorProvider.getSignalReactor(signalID, this);
                    if (signalReactor == null) {
                        continue;
                    }
                    return signalReactor;
                } catch (CoreException e) {
                    // A CoreException from creating one contribution is only printed, and the loop
                    // moves on to the next element.
                    e.printStackTrace();
                }
            }
            // This is reached when no element is registered or every provider returned null.
            signal = super.createSignalReactor(signalID); // initialize default implementation for the Net4j signals.
        }
        // This is null for signal 1000, and possibly from the base class.
        return signal;
    }

    /**
     * Server admin protocol factory.
     * 
     */
    public static final class Factory extends ServerProtocolFactory {

        /**
         * Protocol factory.
         * 
         */
        public Factory() {
            super("ADMIN");
        }

        /**
         * {@inheritDoc}
         * 
         * @see org.eclipse.spi.net4j.ServerProtocolFactory#create(java.lang.String).
         */
        public Object create(String description) throws ProductCreationException {
            // Each call yields a new protocol, and the description argument is not used.
            return new RemoteAdminServerProtocol();
        }
    }

    /**
     * This wraps the platform extension registry. It returns every configuration element
     * contributed to the named extension point of the given plug-in.
     */
    public static IConfigurationElement[] getConfigurationElements(String pluginId, String extensionPointId) {
        return Platform.getExtensionRegistry().getConfigurationElementsFor(pluginId, extensionPointId);
    }
}
