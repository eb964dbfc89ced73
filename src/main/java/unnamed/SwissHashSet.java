/*
 * Open-addressing hash set keeping elements in a slots array beside control bytes packed eight per
 * long. Lookups hash the element once: the low 7 bits are matched against control bytes across an
 * eight-byte window, and each candidate is confirmed with an equality check. Probing starts at the
 * upper hash bits masked by capacity and moves by a step that grows by 8 each round until a window
 * holding an empty byte ends the search. Removals leave tombstones, and findOrInsert reuses them,
 * rehashes in place when few entries are live, or grows through allocate. The control array holds
 * a sentinel byte at index capacity plus a trailing word copying the first group, so windows near
 * the end need no wraparound.
 */
package unnamed;

import java.util.Arrays;

// Control bytes: 0x80 marks an empty slot, 0xFE a deleted one, 0xFF the sentinel; a full slot holds the low 7 hash bits.
public final class SwissHashSet {
   /**
    * Slot i's control byte is byte i & 7 of word i >> 3; the last word repeats the leading bytes
    * so an eight-byte window starting near the end reads valid data.
    */
   public long[] control;
   public Object[] slots;
   public int size;
   /**
    * Doubles as the AND mask that wraps probe positions; it is 0 for the shared empty table and
    * otherwise at least 7.
    */
   public int capacity;
   /**
    * Empty slots that may still be filled before findOrInsert must rehash or grow; reusing a
    * tombstone does not consume it.
    */
   public int growthLeft;

   public SwissHashSet(int initialCapacity) {
      this.control = HashSizing.EMPTY_GROUP;
      this.slots = ScaffoldUtils.EMPTY_ARRAY;
      // Negative capacities are rejected before any allocation; zero is accepted.
      if (initialCapacity < 0) {
         Failure.throwIllegalArgument("Capacity must be a positive value.");
         throw null;
      }
      this.allocate(HashSizing.forElements(initialCapacity));
   }

   public SwissHashSet() {
      // Sized for 6 elements by default.
      this(6);
   }

   public final boolean isEmpty() {
      return this.size == 0;
   }

   public final boolean isNotEmpty() {
      return this.size != 0;
   }

   public final boolean contains(Object element) {
      // The hash is scrambled by a multiply and by folding its low half into the high half; a null
      // element hashes as 0 and can be stored like any other value.
      int h = (element != null ? element.hashCode() : 0) * -862048943;
      h ^= h << 16;
      // h2, the low 7 bits, is what full control bytes store; the remaining bits choose the first
      // slot probed.
      int h2 = h & 127;
      int mask = this.capacity;
      int probePos = h >>> 7 & mask;
      int probeStep = 0;

      while (true) {
         long[] control = this.control;
         int groupIndex = probePos >> 3;
         int shift = (probePos & 7) << 3;
         long ctrl = control[groupIndex] >>> shift;
         // Joins the tail of one word with the head of the next to form a window starting at
         // probePos. Java shifts a long by 64 as a shift by 0, so when shift is 0 the sign mask
         // zeroes the next word instead of ORing it in whole.
         long hMatch = control[groupIndex + 1] << 64 - shift & -(long) shift >> 63 | ctrl;
         long pattern = h2 * 72340172838076673L ^ hMatch;
         // Flags the bytes in the window that equal h2; a flag is only a candidate, so each one is
         // checked with equality and cleared with matches &= matches - 1 before the next.
         long matches = ~pattern & pattern - 72340172838076673L & 0x8080808080808080L;

         while (true) {
            int match;
            if (matches != 0L) {
               // Candidate index is the window start plus the byte offset of the lowest flag,
               // wrapped by the mask.
               match = (Long.numberOfTrailingZeros(matches) >> 3) + probePos & mask;
               if (!Equality.areEqual(this.slots[match], element)) {
                  matches &= matches - 1L;
                  continue;
               }
            } else {
               // The search stops only at a window containing an empty byte: empty has bit 1
               // clear, while deleted and sentinel bytes have it set, so tombstones keep a probe
               // chain alive.
               if ((hMatch & ~hMatch << 6 & 0x8080808080808080L) == 0L) {
                  probeStep += 8;
                  probePos = probePos + probeStep & mask;
                  break;
               }
               match = -1;
            }

            return match >= 0;
         }
      }
   }

   public final boolean add(Object element) {
      int previousSize = this.size;
      int index = this.findOrInsert(element);
      this.slots[index] = element;
      // findOrInsert raises size only when it claims a new slot, so this tells whether the element
      // was new; an equal element already present is overwritten with the given reference.
      return this.size != previousSize;
   }

   public final void addAll(SwissHashSet other) {
      Object[] otherSlots = other.slots;
      long[] otherControl = other.control;
      // The last word is the mirror copy, so iteration ends at length - 2; a capacity-7 table has
      // two words and only word 0 is scanned.
      int lastGroup = otherControl.length - 2;
      if (lastGroup >= 0) {
         int group = 0;

         while (true) {
            long word = otherControl[group];
            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
               // Worked example: for any word before lastGroup the shifted complement is
               // non-negative, giving count 8; at lastGroup ~0 >>> 31 is 1, giving count 7, which
               // stops before the sentinel byte at index capacity.
               int count = 8 - (~(group - lastGroup) >>> 31);

               for (int i = 0; i < count; i++) {
                  // A control byte below 128 has its high bit clear and marks a full slot.
                  if ((0xffL & word) < 128L) {
                     // insertNew goes through findOrInsert, so elements already in this set are
                     // not duplicated.
                     this.insertNew(otherSlots[(group << 3) + i]);
                  }

                  word >>= 8;
               }

               if (count != 8) {
                  return;
               }
            }

            if (group == lastGroup) {
               return;
            }

            group++;
         }
      }
   }

   public final boolean remove(Object element) {
      boolean removed = false;
      int h = (element != null ? element.hashCode() : 0) * -862048943;
      h ^= h << 16;
      int h2 = h & 127;
      int mask = this.capacity;
      int probePos = h >>> 7 & mask;
      int probeStep = 0;

      while (true) {
         long[] control = this.control;
         int groupIndex = probePos >> 3;
         int shift = (probePos & 7) << 3;
         long ctrl = control[groupIndex] >>> shift;
         long hMatch = control[groupIndex + 1] << 64 - shift & -(long) shift >> 63 | ctrl;
         long pattern = h2 * 72340172838076673L ^ hMatch;
         long matches = ~pattern & pattern - 72340172838076673L & 0x8080808080808080L;

         while (true) {
            int match;
            if (matches != 0L) {
               match = (Long.numberOfTrailingZeros(matches) >> 3) + probePos & mask;
               if (!Equality.areEqual(this.slots[match], element)) {
                  matches &= matches - 1L;
                  continue;
               }
            } else {
               if ((hMatch & ~hMatch << 6 & 0x8080808080808080L) == 0L) {
                  probeStep += 8;
                  probePos = probePos + probeStep & mask;
                  break;
               }
               match = -1;
            }

            if (match >= 0) {
               removed = true;
            }

            if (removed) {
               // The tombstone written by deleteAt keeps later elements on the same probe chain
               // reachable.
               this.deleteAt(match);
            }

            return removed;
         }
      }
   }

   /**
    * Same probe as remove, with the result dropped.
    */
   public final void discard(Object element) {
      int probeStep = 0;
      int h = (element != null ? element.hashCode() : 0) * -862048943;
      h ^= h << 16;
      int h2 = h & 127;
      int mask = this.capacity;
      int probePos = h >>> 7;

      while (true) {
         int pos = probePos & mask;
         long[] control = this.control;
         int groupIndex = pos >> 3;
         int shift = (pos & 7) << 3;
         long ctrl = control[groupIndex] >>> shift;
         long hMatch = control[groupIndex + 1] << 64 - shift & -(long) shift >> 63 | ctrl;
         long pattern = h2 * 72340172838076673L ^ hMatch;
         long matches = ~pattern & pattern - 72340172838076673L & 0x8080808080808080L;

         while (true) {
            int match;
            if (matches != 0L) {
               match = (Long.numberOfTrailingZeros(matches) >> 3) + pos & mask;
               if (!Equality.areEqual(this.slots[match], element)) {
                  matches &= matches - 1L;
                  continue;
               }
            } else {
               if ((hMatch & ~hMatch << 6 & 0x8080808080808080L) == 0L) {
                  probeStep += 8;
                  probePos = pos + probeStep;
                  break;
               }
               match = -1;
            }

            if (match >= 0) {
               this.deleteAt(match);
            }

            return;
         }
      }
   }

   public final void clear() {
      this.size = 0;
      // The shared empty table is left untouched, since other instances hold the same array.
      if (this.control != HashSizing.EMPTY_GROUP) {
         ArrayUtils.fill(this.control, -9187201950435737472L);
         long[] control = this.control;
         int capacity = this.capacity;
         // The fill overwrote the sentinel at byte index capacity, so it is written back.
         int group = capacity >> 3;
         long word = control[group];
         long maskByte = 255L << ((capacity & 7) << 3);
         control[group] = word & ~maskByte | maskByte;
      }

      ArrayUtils.fillNull(this.slots, 0, this.capacity);
      // With size now 0 the whole load budget is available again, including slots that held
      // tombstones.
      this.growthLeft = HashSizing.maxLoad(this.capacity) - this.size;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof SwissHashSet)) {
         return false;
      } else if (((SwissHashSet) other).size != this.size) {
         return false;
      } else {
         SwissHashSet otherSet = (SwissHashSet) other;
         Object[] slots = this.slots;
         long[] control = this.control;
         int lastGroup = control.length - 2;
         if (lastGroup >= 0) {
            int group = 0;

            while (true) {
               long word = control[group];
               if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                  int count = 8 - (~(group - lastGroup) >>> 31);

                  for (int i = 0; i < count; i++) {
                     if ((0xffL & word) < 128L && !otherSet.contains(slots[(group << 3) + i])) {
                        return false;
                     }

                     word >>= 8;
                  }

                  if (count != 8) {
                     return true;
                  }
               }

               if (group == lastGroup) {
                  return true;
               }

               group++;
            }
         }

         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Seeded with size and summing element hashes, so the result does not depend on slot order;
      // a null element adds 0.
      int result = this.size;
      Object[] slots = this.slots;
      long[] control = this.control;
      int lastGroup = control.length - 2;
      if (lastGroup < 0) {
         return result;
      } else {
         int group = 0;

         while (true) {
            long word = control[group];
            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
               int count = 8 - (~(group - lastGroup) >>> 31);

               for (int i = 0; i < count; i++) {
                  if ((0xffL & word) < 128L) {
                     Object element = slots[(group << 3) + i];
                     if (!Equality.areEqual(element, this)) {
                        result += element != null ? element.hashCode() : 0;
                     }
                  }

                  word >>= 8;
               }

               if (count != 8) {
                  return result;
               }
            }

            if (group == lastGroup) {
               return result;
            }

            group++;
         }
      }
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder("[");
      Object[] slots = this.slots;
      long[] control = this.control;
      int lastGroup = control.length - 2;
      if (lastGroup >= 0) {
         int group = 0;
         int printed = 0;

         while (true) {
            long word = control[group];
            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
               int count = 8 - (~(group - lastGroup) >>> 31);

               for (int i = 0; i < count; i++) {
                  if ((0xffL & word) < 128L) {
                     Object element = slots[(group << 3) + i];
                     if (printed == -1) {
                        sb.append((CharSequence) "...");
                        return sb.toString();
                     }

                     if (printed != 0) {
                        sb.append((CharSequence) ", ");
                     }

                     // A set that contains itself prints "(this)" instead of recursing into its
                     // own toString.
                     sb.append(element != this ? element : "(this)");
                     printed++;
                  }

                  word >>= 8;
               }

               if (count != 8) {
                  break;
               }
            }

            if (group == lastGroup) {
               break;
            }

            group++;
         }
      }

      sb.append((CharSequence) "]");
      return sb.toString();
   }

   public final void deleteAt(int index) {
      // The slot is marked deleted, not empty, so lookups keep probing past it; growthLeft is not
      // raised because findOrInsert can reuse the tombstone directly.
      this.size--;
      long[] control = this.control;
      int capacity = this.capacity;
      int group = index >> 3;
      int shift = (index & 7) << 3;
      // Writes the byte and its mirrored copy after the sentinel.
      control[(index - 7 & capacity) + (capacity & 7) >> 3] = control[group] = control[group] & ~(255L << shift) | 254L << shift;
      this.slots[index] = null;
   }

   public final void insertNew(Object element) {
      int index = this.findOrInsert(element);
      this.slots[index] = element;
   }

   public final int findOrInsert(Object element) {
      int hash = (element != null ? element.hashCode() : 0) * -862048943;
      int spread = hash ^ hash << 16;
      int h1 = spread >>> 7;
      int h2 = spread & 0x7f;
      int mask = this.capacity;
      int probePos = h1 & mask;
      int probeStep = 0;

      while (true) {
         long[] control = this.control;
         int groupIndex = probePos >> 3;
         int shift = (probePos & 7) << 3;
         long ctrl = control[groupIndex] >>> shift;
         long hMatch = control[groupIndex + 1] << 64 - shift & -(long) shift >> 63 | ctrl;
         long h2Bits = h2;
         long pattern = hMatch ^ h2Bits * 72340172838076673L;

         // An existing equal element returns its index without changing size, control bytes or
         // growthLeft.
         for (long matches = ~pattern & pattern - 72340172838076673L & 0x8080808080808080L; matches != 0L; matches &= matches - 1L) {
            int index = probePos + (Long.numberOfTrailingZeros(matches) >> 3) & mask;
            if (Equality.areEqual(this.slots[index], element)) {
               return index;
            }
         }

         // No match and an empty byte in the window means the element is absent; the insertion
         // point is the first empty or deleted slot on its probe path, which can lie before the
         // window where the search stopped.
         if ((~hMatch << 6 & hMatch & 0x8080808080808080L) != 0L) {
            int finalProbePos = this.findFirstEmpty(h1);
            // Rehashing or growing is needed only when no growth is left and the chosen slot is
            // not a tombstone, since filling a tombstone leaves growthLeft as it is.
            if (this.growthLeft == 0 && (this.control[finalProbePos >> 3] >> ((finalProbePos & 7) << 3) & 0xffL) != 254L) {
               int currentCapacity = this.capacity;
               // Worked example: capacity 15 with 11 live entries compares 352 against 375 and
               // rehashes in place; with 12 entries 384 exceeds 375 and the table grows.
               if (currentCapacity > 8 && Long.compareUnsigned(this.size * 32L, currentCapacity * 25L) <= 0) {
                  // Few live entries: rehash in place to reclaim deleted slots.
                  long[] ctrlBytes = this.control;
                  int rehashCapacity = this.capacity;
                  Object[] rehashSlots = this.slots;
                  int groupCount = rehashCapacity + 7 >> 3;

                  for (int g = 0; g < groupCount; g++) {
                     // Per byte, a full slot becomes a tombstone and an empty, deleted or sentinel
                     // byte becomes empty, so tombstones now mark exactly the live elements still
                     // to place.
                     long v = ctrlBytes[g] & 0x8080808080808080L;
                     ctrlBytes[g] = 0xfefefefefefefefeL & ~v + (v >>> 7);
                  }

                  int lastIndex = ArrayUtils.lastIndex(ctrlBytes);
                  int beforeLast = lastIndex - 1;
                  // The sentinel is restored as the top byte of the second-to-last word, which is
                  // byte index capacity (7 for two words, 15 for three), and the mirror word is
                  // recopied from word 0.
                  ctrlBytes[beforeLast] = ctrlBytes[beforeLast] & 0xffffffffffffffL | 0xff00000000000000L;
                  ctrlBytes[lastIndex] = ctrlBytes[0];
                  int index = 0;

                  while (index != rehashCapacity) {
                     int slotGroup = index >> 3;
                     long slotWord = ctrlBytes[slotGroup];
                     int slotShift = (index & 7) << 3;
                     long slotCtrl = slotWord >> slotShift & 0xffL;
                     // Only bytes marked deleted by the pass above, the live elements not yet
                     // placed, are processed; all others are skipped.
                     if (slotCtrl == 128L || slotCtrl != 254L) {
                        index++;
                        continue;
                     }

                     Object moved = rehashSlots[index];
                     int movedHash = (moved != null ? moved.hashCode() : 0) * -862048943;
                     int movedSpread = movedHash ^ movedHash << 16;
                     int h1Rehash = movedSpread >>> 7;
                     int newProbePos = this.findFirstEmpty(h1Rehash);
                     int idealProbePos = h1Rehash & rehashCapacity;
                     // If the new slot and the current one fall in the same eight-slot probe group
                     // counted from the element's ideal position, lookups find it either way, so
                     // it stays put and is marked full again.
                     if ((newProbePos - idealProbePos & rehashCapacity) / 8 == (index - idealProbePos & rehashCapacity) / 8) {
                        ctrlBytes[slotGroup] = (long) (movedSpread & 0x7f) << slotShift | ~(255L << slotShift) & ctrlBytes[slotGroup];
                        ctrlBytes[ctrlBytes.length - 1] = ctrlBytes[0] & 0xffffffffffffffL | 0x8000000000000000L;
                        index++;
                        continue;
                     }

                     int newGroup = newProbePos >> 3;
                     long newWord = ctrlBytes[newGroup];
                     int newShift = (newProbePos & 7) << 3;
                     // Target empty: the element moves there and its old slot becomes empty.
                     if ((newWord >> newShift & 0xffL) == 128L) {
                        ctrlBytes[newGroup] = ~(255L << newShift) & newWord | (long) (movedSpread & 0x7f) << newShift;
                        ctrlBytes[slotGroup] = ctrlBytes[slotGroup] & ~(255L << slotShift) | 128L << slotShift;
                        rehashSlots[newProbePos] = rehashSlots[index];
                        rehashSlots[index] = null;
                     } else {
                        // Target still holds an unplaced element: the two are swapped and index is
                        // stepped back, so the element now at index is processed on the next pass.
                        ctrlBytes[newGroup] = (long) (movedSpread & 0x7f) << newShift | ~(255L << newShift) & newWord;
                        Object swapped = rehashSlots[newProbePos];
                        rehashSlots[newProbePos] = rehashSlots[index];
                        rehashSlots[index] = swapped;
                        index--;
                     }

                     ctrlBytes[ctrlBytes.length - 1] = ctrlBytes[0] & 0xffffffffffffffL | 0x8000000000000000L;
                     index++;
                  }

                  // Tombstones are gone, so growthLeft is recomputed from the live size alone.
                  this.growthLeft = HashSizing.maxLoad(this.capacity) - this.size;
               } else {
                  int newSize = HashSizing.grow(this.capacity);
                  long[] oldControl = this.control;
                  Object[] oldSlots = this.slots;
                  int oldCapacity = this.capacity;
                  // allocate derives growthLeft from the unchanged size, so the reinserted
                  // elements are already counted and the loop below leaves size alone.
                  this.allocate(newSize);
                  long[] newControl = this.control;
                  Object[] newSlots = this.slots;
                  int newCapacity = this.capacity;

                  for (int i = 0; i < oldCapacity; i++) {
                     if ((oldControl[i >> 3] >> ((i & 7) << 3) & 0xffL) < 128L) {
                        Object oldElement = oldSlots[i];
                        int oldHash = (oldElement != null ? oldElement.hashCode() : 0) * -862048943;
                        int oldSpread = oldHash ^ oldHash << 16;
                        int newProbePos = this.findFirstEmpty(oldSpread >>> 7);
                        int newGroup = newProbePos >> 3;
                        int newShift = (newProbePos & 7) << 3;
                        // Worked example of the mirrored write: with capacity 15, slot 3 gives ((3
                        // - 7) & 15) + 7 = 19, word 2, the mirror of word 0; slot 10 gives 3 + 7 =
                        // 10, word 1, its own word written twice.
                        newControl[(newProbePos - 7 & newCapacity) + (newCapacity & 7) >> 3] = newControl[newGroup] = newControl[newGroup] & ~(255L << newShift)
                                | (long) (oldSpread & 0x7f) << newShift;
                        newSlots[newProbePos] = oldElement;
                     }
                  }
               }

               // The table changed, so the insertion point is searched again from h1.
               finalProbePos = this.findFirstEmpty(h1);
            }

            this.size++;
            int left = this.growthLeft;
            long[] targetControl = this.control;
            int targetGroup = finalProbePos >> 3;
            long targetWord = targetControl[targetGroup];
            int targetShift = (finalProbePos & 7) << 3;
            // growthLeft drops only when an empty byte is filled; reusing a tombstone keeps it.
            this.growthLeft = left - ((targetWord >> targetShift & 0xffL) == 128L ? 1 : 0);
            int targetCapacity = this.capacity;
            targetControl[(finalProbePos - 7 & targetCapacity) + (targetCapacity & 7) >> 3] = targetControl[targetGroup] = targetWord & ~(255L << targetShift) | h2Bits << targetShift;
            return finalProbePos;
         }

         probeStep += 8;
         probePos = probePos + probeStep & mask;
      }
   }

   /**
    * Returns the first empty or deleted slot on the probe path from h1: such bytes have bit 7 set
    * and bit 0 clear, which excludes full slots and the sentinel. It loops until one is found, so
    * callers need such a slot to exist.
    */
   public final int findFirstEmpty(int h1) {
      int mask = this.capacity;
      int probePos = h1 & mask;
      int probeStep = 0;

      while (true) {
         long[] control = this.control;
         int groupIndex = probePos >> 3;
         int shift = (probePos & 7) << 3;
         long ctrl = control[groupIndex] >>> shift;
         long group = control[groupIndex + 1] << 64 - shift & -(long) shift >> 63 | ctrl;
         long empties = group & ~group << 7 & 0x8080808080808080L;
         if (empties != 0L) {
            return probePos + (Long.numberOfTrailingZeros(empties) >> 3) & mask;
         }

         probeStep += 8;
         probePos = probePos + probeStep & mask;
      }
   }

   public final void allocate(int requestedCapacity) {
      int newCapacity;
      if (requestedCapacity > 0) {
         // Any positive request yields at least 7 slots; 0 keeps the shared empty table.
         newCapacity = Math.max(7, HashSizing.normalize(requestedCapacity));
      } else {
         newCapacity = 0;
      }

      this.capacity = newCapacity;
      long[] newControl;
      if (newCapacity == 0) {
         newControl = HashSizing.EMPTY_GROUP;
      } else {
         // Worked example: capacity 7 gives (22 & ~7) >> 3 = 2 words and capacity 15 gives 3, room
         // for the slots, the sentinel byte at index capacity and the mirror word.
         int length = (newCapacity + 15 & ~7) >> 3;
         newControl = new long[length];
         Arrays.fill(newControl, 0, length, -9187201950435737472L);
      }

      this.control = newControl;
      int group = newCapacity >> 3;
      long word = newControl[group];
      long sentinel = 255L << ((newCapacity & 7) << 3);
      newControl[group] = word & ~sentinel | sentinel;
      // growthLeft subtracts the current size, which lets the grow path in findOrInsert reinsert
      // old elements without touching the counters.
      this.growthLeft = HashSizing.maxLoad(this.capacity) - this.size;
      this.slots = newCapacity == 0 ? ScaffoldUtils.EMPTY_ARRAY : new Object[newCapacity];
   }
}
