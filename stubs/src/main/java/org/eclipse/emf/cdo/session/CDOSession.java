/*
 * Stand-in for the CDO client session of the host, opened straight on a repository of this JVM.
 */
package org.eclipse.emf.cdo.session;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.emf.cdo.spi.server.InternalRepository;
import org.eclipse.emf.cdo.transaction.CDOTransaction;

/**
 * Stand-in: a client session on one repository, whose transactions close with it.
 */
public class CDOSession {

	private final InternalRepository repository;

	private final List<CDOTransaction> transactions = new ArrayList<>();

	public CDOSession(IRepository repository) {
		this.repository = (InternalRepository) repository;
	}

	public synchronized CDOTransaction openTransaction() {
		CDOTransaction transaction = new CDOTransaction(repository);
		transactions.add(transaction);
		return transaction;
	}

	public synchronized void close() {
		transactions.forEach(CDOTransaction::close);
	}
}
