package com.eltatro.stub.server;

/**
 * Backend stand-in (not the app's backend): one area's endpoints. Every public class of package
 * com.eltatro.stub.server that implements Area (with a no-argument constructor) is found and
 * registered when the server starts, so each area keeps its endpoints in its own file.
 */
public interface Area {

	/** Adds the area's rows to the endpoint table. */
	void register(Table table);

	/**
	 * Called after the seed is loaded: the area may add the data every organization has (e.g. a
	 * catalogue), only into collections the seed left empty.
	 */
	default void defaults(Store store) {
	}
}
