// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.util;

import java.util.HashMap;

/**
 * A map from keys to values.
 */
public class Map<K,V>
	{
	private HashMap<K,V> map = new HashMap<K,V>();

// Exported operations.

	public void put
		(K key,
		 V value)
		{
		map.put (key, value);
		}

	/**
	 * Returns the value of the key, or null when the key is absent.
	 */
	public V get
		(K key)
		{
		return map.get (key);
		}
	}
