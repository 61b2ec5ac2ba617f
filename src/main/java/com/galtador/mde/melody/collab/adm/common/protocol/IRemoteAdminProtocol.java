package com.galtador.mde.melody.collab.adm.common.protocol;

/**
 * Marks the protocols of the remote administration, named "ADMIN".
 */
public interface IRemoteAdminProtocol {
}
