/*
 * Empty abstract class; it declares no members beyond those of Object.
 */
package app.data;

public abstract class MarkerV {}
