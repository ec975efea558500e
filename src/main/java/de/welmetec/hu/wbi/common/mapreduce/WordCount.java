/*
 * Counts words across sentences: map emits (word, 1) for each space-separated token, the inherited
 * grouping collects those ones, and reduceIn sums them and prints each word with its count.
 */
package de.welmetec.hu.wbi.common.mapreduce;

import java.util.List;

public class WordCount extends AbstractMapReduceFramework<String,String,String,Integer,String,Integer>
{

	@Override
	public void map(String satzId, String satz)
	{
		// Splitting on a single space turns leading or doubled spaces into empty-string tokens,
		// and these are counted like words.
		for(String word : satz.split(" "))
		{
			mapOut(word, 1);
		}
	}

	@Override
	public void reduceIn(String k2, List<Integer> v2s)
	{
		int sum = 0;
		for(Integer integer : v2s)
		{
			sum += integer;
		}
		reduceOut(k2, sum);
	}

	@Override
	public void reduceOut(String k3, Integer v3)
	{
		System.out.println(k3+": "+v3);
	}

	public static void main(String[] args)
	{
		WordCount wc = new WordCount();
		wc.map("", "Dies ist ein Test satz");
		wc.map("", "Dies ist kein hallo Test satz");
		wc.map("", "hallo hallo du Dies ist kein Test satz");
		
		wc.process();
	}
	
}
