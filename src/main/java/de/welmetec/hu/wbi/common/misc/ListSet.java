/*
 * A HashSet that also keeps its elements in an ArrayList, so iteration follows first insertion:
 * add lists only new elements, while remove, clear and the iterator keep both structures in step.
 */
package de.welmetec.hu.wbi.common.misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ListSet<E> extends HashSet<E>
{
	
	private static final long serialVersionUID = 1L;
	
	private ArrayList<E> list = new ArrayList<E>();
	
	public ListSet()
	{
		super();
		
	}
	
	public ListSet(Collection<? extends E> c)
	{
		// addAll goes through the overridden add, so duplicates in c are dropped and first
		// occurrences keep their order: 10,2,3,4,3,2,1 prints as [10, 2, 3, 4, 1].
		super(c.size());
		addAll(c);
	}
	
	public ListSet(int initialCapacity, float loadFactor)
	{
		super(initialCapacity, loadFactor);
		list.ensureCapacity(initialCapacity);
	}
	
	public ListSet(int initialCapacity)
	{
		super(initialCapacity);
		list.ensureCapacity(initialCapacity);
	}
	
	public boolean add(E e)
	{
		boolean newElement = super.add(e);
		if(newElement)
		{
			list.add(e);
		}
		return newElement;
	}
	
	public void clear()
	{
		super.clear();
		list.clear();
	}
	
	@Override
	public Iterator<E> iterator()
	{
		final Iterator<E> it = list.iterator();
		return new Iterator<E>()
		{
			private E last;
			
			public boolean hasNext()
			{
				return it.hasNext();
			}
			
			public E next()
			{
				last = it.next();
				return last;
			}
			
			public void remove()
			{
				it.remove();
				// Also drops the element last returned by next from the hash part.
				ListSet.super.remove(last);
			}
		};
	}
	
	public boolean remove(Object o)
	{
		boolean contains = super.remove(o);
		if(contains)
		{
			// list.remove scans linearly, so removal time grows with the set's size.
			list.remove(o);
		}
		return contains;
	}
	
	public static void main(String[] args)
	{
		Set<Object> test = new ListSet<Object>(Arrays.asList(10, 2, 3, 4, 3, 2, 1));
		System.out.println(test);
		test = new HashSet<Object>(test);
		System.out.println(test);
	}
	
}
