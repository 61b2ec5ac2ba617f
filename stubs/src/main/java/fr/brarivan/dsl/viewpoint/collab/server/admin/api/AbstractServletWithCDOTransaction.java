/*
 * Stand-in for the host's admin servlet API: a servlet whose requests work in a CDO transaction.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.session.CDOSession;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.net4j.util.container.IPluginContainer;

/**
 * Stand-in: opens at most one session and transaction per request, both closed when it ends.
 */
public abstract class AbstractServletWithCDOTransaction extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String SESSION_ATTRIBUTE = AbstractServletWithCDOTransaction.class.getName() + ".session"; //$NON-NLS-1$

	private static final String TRANSACTION_ATTRIBUTE = AbstractServletWithCDOTransaction.class.getName() + ".transaction"; //$NON-NLS-1$

	protected CDOTransaction getOrCreateTransaction(HttpServletRequest request, String repositoryName) {
		CDOTransaction transaction = (CDOTransaction) request.getAttribute(TRANSACTION_ATTRIBUTE);
		if (transaction == null) {
			CDOSession session = new CDOSession(CDOServerUtil.getRepository(IPluginContainer.INSTANCE, repositoryName));
			transaction = session.openTransaction();
			request.setAttribute(SESSION_ATTRIBUTE, session);
			request.setAttribute(TRANSACTION_ATTRIBUTE, transaction);
		}
		return transaction;
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			super.service(request, response);
		} finally {
			CDOSession session = (CDOSession) request.getAttribute(SESSION_ATTRIBUTE);
			if (session != null) {
				session.close();
			}
		}
	}
}
