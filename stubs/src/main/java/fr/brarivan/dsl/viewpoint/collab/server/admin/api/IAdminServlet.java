/*
 * Stand-in for the host's admin servlet API: marks a servlet of the admin HTTP server.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api;

/**
 * Stand-in: a servlet served by the admin HTTP server.
 */
public interface IAdminServlet {
}
