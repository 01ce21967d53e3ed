package com.calvotro.odyssey.core.ids;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class to organise unique resource ids bound to a scope and an identifier.
 */

public final class ResourceIds {

	/**
	 * One sequence shared by every scope, so ids start at 1000 and are unique across all scopes
	 * until reset().
	 */
	private static final AtomicInteger nextId = new AtomicInteger(1000);

	//Map of scope to a map of identifier -> id
	private static final Map 	   idsByScope   = new TreeMap();

	/**
	 * Generates a unique resource id bound to a scope context. This will return the
	 * same id for any calls including the same scope/identifier pair.
	 *
	 * @param scope
	 * 			The namespace for the lookup.
	 * @param identifier
	 * 			The unique identifier within that namespace
	 * @return
	 * 			The id for the scope/identifier pair
	 */
	public final static synchronized int getId(int scope, String identifier){
		// Synchronized because the TreeMaps are not thread-safe. The int scope is boxed to an
		// Integer key.
		Map map = (Map)idsByScope.get(scope);
		Integer id;
		// A new scope's first identifier always takes a fresh id. A null identifier throws
		// NullPointerException, as a TreeMap with natural ordering rejects null keys.
		if (map == null) {
			map = new TreeMap();
			idsByScope.put(scope, map);
			id = nextId.getAndIncrement();
			map.put(identifier, id);
		} else {
			id = (Integer)map.get(identifier);
			if (id == null) {
				id = nextId.getAndIncrement();
				map.put(identifier, id);
			}
		}
		return id.intValue();
	}

	/**
	 * Resets all resource ids.
	 */
	public final static void reset() {
		// After this, ids from 1000 upward are issued again, possibly to different
		// scope/identifier pairs.
		idsByScope.clear();
		nextId.set(1000);
	}

}
