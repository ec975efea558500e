/*
 * A HashMap whose keySet iterates in insertion order: put and remove mirror keys into a ListSet,
 * and clear empties both.
 */
package de.welmetec.hu.wbi.common.misc;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class ListMap<K,V> extends HashMap<K,V>
{
	private static final long serialVersionUID = 1L;
	private Set<K> keySet = new ListSet<K>();

	public void clear()
	{
		super.clear();
		keySet.clear();
	}
	
	public Set<K> keySet()
	{
		return keySet;
	}
	
	public V put(K key, V value)
	{
		// Putting an existing key again keeps its original position, because the ListSet ignores
		// duplicates.
		keySet.add(key);
		return super.put(key, value);
	}
	
	public V remove(Object key)
	{
		keySet.remove(key);
		return super.remove(key);
	}
	
	public static void main(String[] args)
	{
		ListMap<Object,Object> map = new ListMap<Object, Object>();
		map.put(1, "hier");
		map.put("spiel", 4);
		map.put(new Date(), 5.6);
		map.put(' ', '!');
		
		for (Object key : map.keySet())
		{
			System.out.println(key+"="+map.get(key));	
		}
		
	}
}
