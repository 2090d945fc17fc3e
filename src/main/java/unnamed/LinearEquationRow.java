/*
 * Stores one sparse row of linear-equation coefficients, pairing solver variables with float
 * values. Entries sit in three parallel arrays indexed by slot and are chained through nextIndices
 * from head, so list order is independent of slot order. An insert links the new entry after the
 * last entry with a smaller id, which keeps an ascending-id list ascending. Freed slots are marked
 * with id -1 and reused, and the arrays double in length when no slot is free. Each insert raises
 * the variable's usageCount and registers cache with it; removals lower usageCount and call
 * removeFromRow when detach is true.
 */
package unnamed;

import java.util.Arrays;

public class LinearEquationRow {
   /**
    * Number of entries linked from head; every walk also stops after this many steps.
    */
   public int size = 0;
   /**
    * Row object passed to each variable's addToRow and removeFromRow when entries come and go.
    */
   public final ArrayRow cache;
   /**
    * For each slot, the slot of the next entry in list order, or -1 after the last entry.
    */
   public int[] nextIndices;
   /**
    * Current array length; starts at 8 and doubles on each growth.
    */
   public int capacity = 8;
   /**
    * Reset to null when removeVariable removes the variable it refers to.
    */
   public SolverVariable pivotCandidate = null;
   /**
    * Slot of the first entry in list order, or -1 when the row is empty.
    */
   public int head;
   /**
    * Set once every slot has been handed out. From then on, tail records the most recently freed
    * slot instead of the next unused one.
    */
   public boolean isFull;
   /**
    * Variable id per slot; -1 marks a slot freed by a removal.
    */
   public int[] variableIds;
   public float[] values;
   /**
    * Maps stored ids back to SolverVariable objects through indexedVariables.
    */
   public final VariableCache variables;
   /**
    * Before the arrays fill up, this is the highest slot handed out so far, so tail + 1 is the
    * next never-used slot.
    */
   public int tail;

   public LinearEquationRow(ArrayRow cache, VariableCache variables) {
      this.variableIds = new int[this.capacity];
      this.nextIndices = new int[this.capacity];
      this.values = new float[this.capacity];
      this.head = -1;
      this.tail = -1;
      this.isFull = false;
      this.cache = cache;
      this.variables = variables;
   }

   /**
    * Sets the variable's coefficient to value, replacing an existing entry in place. A zero value
    * removes the entry instead, with removeFromRow called.
    */
   public final void addVariable(SolverVariable variable, float value) {
      if (value == 0.0F) {
         this.removeVariable(variable, true);
         return;
      }
      // An empty row places its first entry in slot 0.
      int index = this.head;
      if (index == -1) {
         this.head = 0;
         this.values[this.head] = value;
         this.variableIds[this.head] = variable.id;
         this.nextIndices[this.head] = -1;
         ++variable.usageCount;
         variable.addToRow(this.cache);
         ++this.size;
         if (!this.isFull) {
            ++this.tail;
            if (this.tail >= this.variableIds.length) {
               this.isFull = true;
               this.tail = this.variableIds.length - 1;
            }
         }

      } else {
         int count = 0;
         int previous = -1;

         while(index != -1 && count < this.size) {
            // An entry for this id already exists, so only its value changes; usageCount and the
            // row registration stay as they are.
            if (this.variableIds[index] == variable.id) {
               this.values[index] = value;
               return;
            }

            // In an ascending list, previous ends at the last entry with a smaller id, and the new
            // entry is linked right after it.
            if (this.variableIds[index] < variable.id) {
               previous = index;
            }

            index = this.nextIndices[index];
            ++count;
         }

         // Once the arrays have been filled, reuse the last freed slot if it is empty
         int slot = this.tail + 1;
         if (this.isFull) {
            slot = this.tail;
            if (this.variableIds[this.tail] != -1) {
               slot = this.variableIds.length;
            }
         }

         // Otherwise scan for any slot marked -1; this is only tried while fewer entries than
         // slots exist.
         if (slot >= this.variableIds.length && this.size < this.variableIds.length) {
            for(count = 0; count < this.variableIds.length; ++count) {
               if (this.variableIds[count] == -1) {
                  slot = count;
                  break;
               }
            }
         }

         // No free slot exists, so the new entry takes the first slot of the doubled arrays. For
         // example, with all 8 slots used: slot becomes 8, capacity 16 and tail 7, and the
         // increment below makes tail 8.
         if (slot >= this.variableIds.length) {
            slot = this.variableIds.length;
            this.capacity *= 2;
            this.isFull = false;
            this.tail = slot - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
         }

         this.variableIds[slot] = variable.id;
         this.values[slot] = value;
         // Link after previous, or make the new entry the head when every existing id is larger.
         if (previous != -1) {
            this.nextIndices[slot] = this.nextIndices[previous];
            this.nextIndices[previous] = slot;
         } else {
            this.nextIndices[slot] = this.head;
            this.head = slot;
         }

         ++variable.usageCount;
         variable.addToRow(this.cache);
         ++this.size;
         if (!this.isFull) {
            ++this.tail;
         }

         // Once entries occupy every slot, isFull switches tail to tracking freed slots.
         if (this.size >= this.variableIds.length) {
            this.isFull = true;
         }

         if (this.tail >= this.variableIds.length) {
            this.isFull = true;
            this.tail = this.variableIds.length - 1;
         }

      }
   }

   /**
    * Empties the row. Each stored variable found through indexedVariables is unregistered from
    * cache, then head, tail, size and isFull are reset. Array contents stay in place, and the next
    * insert starts again at slot 0.
    */
   public final void clear() {
      int index = this.head;

      SolverVariable variable;
      for(int count = 0; index != -1 && count < this.size; ++count) {
         variable = this.variables.indexedVariables[this.variableIds[index]];
         if (variable != null) {
            variable.removeFromRow(this.cache);
         }

         index = this.nextIndices[index];
      }

      this.head = -1;
      this.tail = -1;
      this.isFull = false;
      this.size = 0;
   }

   /**
    * Walks from head to the entry at the given position in list order, not slot order; a position
    * outside 0 to size - 1 gives null.
    */
   public final SolverVariable getVariableAt(int position) {
      int index = this.head;

      int count;
      for(count = 0; index != -1 && count < this.size; ++count) {
         if (count == position) {
            return this.variables.indexedVariables[this.variableIds[index]];
         }

         index = this.nextIndices[index];
      }

      return null;
   }

   /**
    * Same walk as getVariableAt but returns the value, or 0 when the position is out of range.
    */
   public final float getValueAt(int position) {
      int index = this.head;

      int count;
      for(count = 0; index != -1 && count < this.size; ++count) {
         if (count == position) {
            return this.values[index];
         }

         index = this.nextIndices[index];
      }

      return 0.0F;
   }

   @Override
   public String toString() {
      // Appends " -> value : variable" for each entry in list order, and gives an empty string for
      // an empty row. For example, one entry with value 2.0 gives " -> 2.0 : " followed by the
      // variable's text.
      int index = this.head;
      int count = 0;

      for(String text = ""; ; ++count) {
         if (index == -1 || count >= this.size) {
            return text;
         }
         StringBuilder builder = new StringBuilder();
         StringBuilder prefix = new StringBuilder();
         prefix.append(text);
         prefix.append(" -> ");
         text = prefix.toString();
         text = builder.append(text).append(this.values[index]).append(" : ").toString();
         StringBuilder line = new StringBuilder();
         line.append(text);
         line.append(this.variables.indexedVariables[this.variableIds[index]]);
         text = line.toString();
         index = this.nextIndices[index];
      }
   }

   /**
    * Adds value to the variable's coefficient, creating the entry if it is absent; a zero value
    * changes nothing.
    */
   public final void accumulate(SolverVariable variable, float value, boolean detach) {
      if (value == 0.0F) {
         return;
      } else {
         int index = this.head;
         if (index == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            ++variable.usageCount;
            variable.addToRow(this.cache);
            ++this.size;
            if (!this.isFull) {
               ++this.tail;
               if (this.tail >= this.variableIds.length) {
                  this.isFull = true;
                  this.tail = this.variableIds.length - 1;
               }
            }

         } else {
            int count = 0;
            int previous = -1;

            while(index != -1 && count < this.size) {
               int[] ids = this.variableIds;
               if (ids[index] == variable.id) {
                  float[] rowValues = this.values;
                  rowValues[index] += value;
                  // A sum of exactly zero removes the entry. For example, 1.5 plus -1.5 unlinks it
                  // and frees its slot by setting its id to -1; when detach is true, cache is also
                  // unregistered from the variable.
                  if (rowValues[index] == 0.0F) {
                     if (index == this.head) {
                        this.head = this.nextIndices[index];
                     } else {
                        // In an ascending list, previous is the last entry with a smaller id,
                        // which is the node directly before this one.
                        ids = this.nextIndices;
                        ids[previous] = ids[index];
                     }

                     if (detach) {
                        variable.removeFromRow(this.cache);
                     }

                     // When the arrays are full, the freed slot becomes the one the next insert
                     // reuses.
                     if (this.isFull) {
                        this.tail = index;
                     }

                     --variable.usageCount;
                     --this.size;
                     this.variableIds[index] = -1;
                  }

                  return;
               }

               if (ids[index] < variable.id) {
                  previous = index;
               }

               index = this.nextIndices[index];
               ++count;
            }

            // Once the arrays have been filled, reuse the last freed slot if it is empty
            int slot = this.tail + 1;
            if (this.isFull) {
               slot = this.tail;
               if (this.variableIds[this.tail] != -1) {
                  slot = this.variableIds.length;
               }
            }

            int[] links;
            if (slot >= this.variableIds.length && this.size < this.variableIds.length) {
               for(count = 0; count < this.variableIds.length; ++count) {
                  links = this.variableIds;
                  if (links[count] == -1) {
                     slot = count;
                     break;
                  }
               }
            }

            // Growth works as in addVariable: the new entry takes the first slot of the doubled
            // arrays.
            if (slot >= this.variableIds.length) {
               slot = this.variableIds.length;
               this.capacity *= 2;
               this.isFull = false;
               this.tail = slot - 1;
               this.values = Arrays.copyOf(this.values, this.capacity);
               this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
               this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
            }

            links = this.variableIds;
            links[slot] = variable.id;
            this.values[slot] = value;
            if (previous != -1) {
               links = this.nextIndices;
               links[slot] = links[previous];
               links[previous] = slot;
            } else {
               links = this.nextIndices;
               links[slot] = this.head;
               this.head = slot;
            }

            ++variable.usageCount;
            variable.addToRow(this.cache);
            ++this.size;
            if (!this.isFull) {
               ++this.tail;
            }

            if (this.tail >= this.variableIds.length) {
               this.isFull = true;
               this.tail = this.variableIds.length - 1;
            }

         }
      }
   }

   /**
    * Unlinks the variable's entry and returns its coefficient, or 0 when the row does not hold the
    * variable. The value is still readable after removal because only the slot's id is cleared.
    */
   public final float removeVariable(SolverVariable variable, boolean detach) {
      // A removed variable can no longer stay the stored pivot candidate.
      if (this.pivotCandidate == variable) {
         this.pivotCandidate = null;
      }

      int index = this.head;
      if (index == -1) {
         return 0.0F;
      } else {
         int count = 0;
         int previous = -1;

         while(index != -1 && count < this.size) {
            if (this.variableIds[index] == variable.id) {
               if (index == this.head) {
                  this.head = this.nextIndices[index];
               } else {
                  int[] links = this.nextIndices;
                  links[previous] = links[index];
               }

               if (detach) {
                  variable.removeFromRow(this.cache);
               }

               --variable.usageCount;
               --this.size;
               this.variableIds[index] = -1;
               if (this.isFull) {
                  this.tail = index;
               }

               return this.values[index];
            }

            // Unlike the insert walks, previous follows every step, so it is always the entry
            // directly before index.
            previous = index;
            index = this.nextIndices[index];
            ++count;
         }

         return 0.0F;
      }
   }

   /**
    * Walks the list looking for the variable's id; an absent variable reads as 0.
    */
   public final float getValue(SolverVariable variable) {
      int index = this.head;

      int count;
      for(count = 0; index != -1 && count < this.size; ++count) {
         if (this.variableIds[index] == variable.id) {
            return this.values[index];
         }

         index = this.nextIndices[index];
      }

      return 0.0F;
   }

   // Picks the slack or error variable with the most negative value that is neither excluded nor skipped
   public SolverVariable getPivotCandidate(boolean[] excluded, SolverVariable skipped) {
      int index = this.head;
      SolverVariable candidate = null;
      int count = 0;
      // Starting at 0 means only negative values can win. On equal values, the earlier entry in
      // list order is kept.
      float lowest = 0.0F;

      while(index != -1 && count < this.size) {
         if (this.values[index] < 0.0F) {
            SolverVariable variable = this.variables.indexedVariables[this.variableIds[index]];
            // excluded is indexed by variable id and may be null to exclude nothing.
            if ((excluded == null || !excluded[variable.id]) && variable != skipped) {
               SolverVariable.Type type = variable.type;
               if (type == SolverVariable.Type.SLACK || type == SolverVariable.Type.ERROR) {
                  float value = this.values[index];
                  if (value < lowest) {
                     candidate = variable;
                     lowest = value;
                  }
               }
            }
         }

         index = this.nextIndices[index];
         ++count;
      }

      // Null when no negative slack or error entry qualifies.
      return candidate;
   }
}
