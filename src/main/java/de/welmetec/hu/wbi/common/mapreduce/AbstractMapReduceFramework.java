/*
 * Collects pairs emitted during mapping into per-key lists in a shared HashMap, then process
 * passes each key and its list to reduceIn.
 */
package de.welmetec.hu.wbi.common.mapreduce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMapReduceFramework<K1,V1,K2,V2,K3,V3> implements MapReduceFramework<K1, V1, K2, V2, K3, V3>
{
	Map<K2,List<V2>> intermediate = new HashMap<K2,List<V2>>();
	
	@Override
	public void mapOut(K2 k2, V2 v2)
	{
		List<V2> list = intermediate.get(k2);
		if(list == null)
		{
			list = new ArrayList<V2>();
			intermediate.put(k2, list);
		}
		list.add(v2);
	}

	@Override
	public void process()
	{
		// Keys come in HashMap order, so reduceIn calls follow no defined order.
		for (K2 k2 : intermediate.keySet())
		{
			List<V2> v2s = intermediate.get(k2);
			reduceIn(k2, v2s);
		}
	}
}
