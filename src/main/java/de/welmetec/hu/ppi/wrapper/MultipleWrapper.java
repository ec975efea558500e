/*
 * Flattens a sequence of interaction sources into one stream of interactions, and acts as both the
 * Iterable and its own Iterator. iterator() fills a single lookahead from the first source that
 * has elements. next() hands that lookahead out, then refills it from the current source or, once
 * that is empty, from later sources, skipping null ones. hasNext() only checks the lookahead.
 * Since the source iterator is consumed and the instance is its own iterator, the stream can be
 * walked once.
 */
package de.welmetec.hu.ppi.wrapper;

import java.util.Iterator;

public class MultipleWrapper implements Iterable<ProteinInteraction>, Iterator<ProteinInteraction> {

  private Iterator<Iterable<ProteinInteraction>> sourceIterator;

  private Iterator<ProteinInteraction> currentInteractionIterator;

  /**
   * Lookahead element; null means exhausted or not yet primed by iterator().
   */
  private ProteinInteraction nextInteraction;

  public MultipleWrapper(Iterator<Iterable<ProteinInteraction>> sourceIterator) {
    this.sourceIterator = sourceIterator;
  }

  public MultipleWrapper(Iterable<Iterable<ProteinInteraction>> sourceCollection) {
    this(sourceCollection.iterator());
  }

  @Override
  public Iterator<ProteinInteraction> iterator() {
    // Priming happens here, so iteration only starts once iterator() has been called; null and
    // empty source entries are skipped.
    while (nextInteraction == null && sourceIterator.hasNext()) {
      Iterable<ProteinInteraction> next = null;
      do {
        next = sourceIterator.next();
      } while (next == null);
      currentInteractionIterator = next.iterator();

      if (currentInteractionIterator.hasNext()) {
        nextInteraction = currentInteractionIterator.next();
      } else {
        nextInteraction = null;
      }
    }
    return this;
  }

  @Override
  public boolean hasNext() {
    return nextInteraction != null;
  }

  @Override
  public ProteinInteraction next() {
    if (hasNext()) {
      ProteinInteraction output = nextInteraction;
      nextInteraction = null;

      if (currentInteractionIterator.hasNext()) {
        nextInteraction = currentInteractionIterator.next();
      } else while (nextInteraction == null && sourceIterator.hasNext()) {
        Iterable<ProteinInteraction> source = sourceIterator.next();
        if (source == null) {
          continue;
        }
        currentInteractionIterator = source.iterator();
        if (currentInteractionIterator != null && currentInteractionIterator.hasNext()) {
          nextInteraction = currentInteractionIterator.next();
        }
      }
      return output;
    }
    // Exhaustion gives null instead of an exception.
    return null;
  }

  @Override
  public void remove() {
    // Discards the pending lookahead element, not the one last returned.
    if (hasNext()) {
      next();
    }
  }

}
