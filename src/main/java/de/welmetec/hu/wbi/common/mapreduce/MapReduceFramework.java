/*
 * Declares the map, emit, grouped-reduce and output stages of a map-reduce job, plus process to
 * run the reduction.
 */
package de.welmetec.hu.wbi.common.mapreduce;

import java.util.List;

public interface MapReduceFramework<K1,V1,K2,V2,K3,V3>
{
	void map(K1 k1, V1 v1);
	
	void mapOut(K2 k2, V2 v2);
	
	void reduceIn(K2 k2, List<V2> v2s);
	
	void reduceOut(K3 k3, V3 v3);
	
	void process();
}
