package hec.data;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Used to allocate increasing numbers in an order, but
 * skips over certain values in the sequence.
 */
class SkipNumberAllocator
{
  int startIndex;
  Integer lastIndex = null;
  SortedSet<Integer> skipNumbers;
  
  public SkipNumberAllocator(int startIndex)
  {
    skipNumbers = new TreeSet<Integer>();
    this.startIndex = startIndex;
  }
  
  public void addSkipNumber(Integer skipNumber)
  {
    skipNumbers.add(skipNumber);
  }
  
  /**
   * Hands out the next number after the last one, skipping reserved values. Example: start 0 and
   * skips {0, 2} give 1, 3, 4. Skips added later only affect later calls.
   */
  public int next()
  {
    int index;
    if (lastIndex == null)
    {
      index = startIndex;
    }
    else
    {
      index = lastIndex + 1;
    }
    while (skipNumbers.contains(index))
    {
      ++index;
    }
    
    lastIndex = index;
    return index;
  }
}
