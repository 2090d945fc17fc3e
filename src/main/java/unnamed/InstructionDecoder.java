/*
 * Iterates over the instructions of one method's code. Each decode call reads the opcode at the
 * reader's position and looks up its format in the dex file's opcode table. It then builds the
 * matching instruction object and moves the reader past it. MethodInstructions supplies the end
 * offset, the dex file, and the method named in error messages. Iteration ends through endOfData
 * once the reader reaches the end offset, and a last instruction that runs past that end raises a
 * ContextException.
 */
package unnamed;

public class InstructionDecoder extends ReaderLookaheadIterator {
   /**
    * Source of the end offset, the dex file and the method reported when an instruction is
    * truncated.
    */
   public final MethodInstructions owner;

   public InstructionDecoder(MethodInstructions instructions, DexDataBuffer buffer, int offset) {
      super(buffer, offset);
      this.owner = instructions;
   }

   // Reads the instruction at the reader's position; an opcode byte of zero is followed by a two-byte opcode value
   @Override
   public Object decode(DexDataReader reader) {
      DexInstruction instruction = null;
      int offset = reader.offset;
      MethodInstructions instructions = this.owner;
      // Reaching or passing the end offset means no instructions remain; endOfData marks the
      // iteration finished, and the null returned is not an instruction.
      if (offset >= instructions.endOffset) {
         this.endOfData();
         return null;
      } else {
         DexFileImage dexFile = instructions.outer.dexFile;
         int firstByte = reader.buffer.readUbyte(offset);
         boolean extended;
         // A zero first byte marks an extended opcode. Its value is the unsigned 16-bit value read
         // at the same offset, so the zero byte is part of that value rather than skipped; a
         // nonzero first byte is the opcode value itself.
         if (firstByte == 0) {
            extended = true;
         } else {
            extended = false;
         }

         int opcodeValue;
         if (extended) {
            opcodeValue = reader.buffer.readUshort(reader.offset);
         } else {
            opcodeValue = firstByte;
         }

         OpcodeInfo opcode = dexFile.opcodes.getOpcodeByValue(opcodeValue);
         // Converts the reader's position into an offset relative to the dex file's data: add the
         // reader buffer's base, then subtract the file buffer's base and the base data offset.
         // For example, reader offset 16 in a buffer based at 100, a file buffer based at 0 and a
         // base data offset of 40 give 16 + 100 - 0 - 40 = 76.
         int instructionOffset = reader.offset + reader.buffer.getBaseOffset() - dexFile.dataBuffer.getBaseOffset() - dexFile.getBaseDataOffset();
         // An opcode value missing from the table yields a DexUnknownInstruction instead of
         // failing.
         if (opcode == null) {
            instruction = new DexUnknownInstruction(dexFile, instructionOffset);
         } else {
            // Dispatch uses the format's ordinal, so each case number must match its format's
            // position in the format enum. Reordering or inserting formats would build the wrong
            // instruction class.
            switch (opcode.format.ordinal()) {
               case 0:
                  instruction = new DexInstruction10t(dexFile, opcode, instructionOffset);
                  break;
               case 1:
                  instruction = new DexInstruction10x(dexFile, opcode, instructionOffset);
                  break;
               case 2:
                  instruction = new DexInstruction11n(dexFile, opcode, instructionOffset);
                  break;
               case 3:
                  instruction = new DexInstruction11x(dexFile, opcode, instructionOffset);
                  break;
               case 4:
                  instruction = new DexInstruction12x(dexFile, opcode, instructionOffset);
                  break;
               case 5:
                  instruction = new DexInstruction20bc(dexFile, opcode, instructionOffset);
                  break;
               case 6:
                  instruction = new DexInstruction20t(dexFile, opcode, instructionOffset);
                  break;
               case 7:
                  instruction = new DexInstruction21c(dexFile, opcode, instructionOffset);
                  break;
               case 8:
                  instruction = new DexInstruction21ih(dexFile, opcode, instructionOffset);
                  break;
               case 9:
                  instruction = new DexInstruction21lh(dexFile, opcode, instructionOffset);
                  break;
               case 10:
                  instruction = new DexInstruction21s(dexFile, opcode, instructionOffset);
                  break;
               case 11:
                  instruction = new DexInstruction21t(dexFile, opcode, instructionOffset);
                  break;
               case 12:
                  instruction = new DexInstruction22b(dexFile, opcode, instructionOffset);
                  break;
               case 13:
                  instruction = new DexInstruction22c(dexFile, opcode, instructionOffset);
                  break;
               case 14:
                  instruction = new DexInstruction22cs(dexFile, opcode, instructionOffset);
                  break;
               case 15:
                  instruction = new DexInstruction22s(dexFile, opcode, instructionOffset);
                  break;
               case 16:
                  instruction = new DexInstruction22t(dexFile, opcode, instructionOffset);
                  break;
               case 17:
                  instruction = new DexInstruction22x(dexFile, opcode, instructionOffset);
                  break;
               case 18:
                  instruction = new DexInstruction23x(dexFile, opcode, instructionOffset);
                  break;
               case 19:
                  instruction = new DexInstruction30t(dexFile, opcode, instructionOffset);
                  break;
               case 20:
                  instruction = new DexInstruction31c(dexFile, opcode, instructionOffset);
                  break;
               case 21:
                  instruction = new DexInstruction31i(dexFile, opcode, instructionOffset);
                  break;
               case 22:
                  instruction = new DexInstruction31t(dexFile, opcode, instructionOffset);
                  break;
               case 23:
                  instruction = new DexInstruction32x(dexFile, opcode, instructionOffset);
                  break;
               case 24:
                  instruction = new DexInstruction35c(dexFile, opcode, instructionOffset);
                  break;
               case 25:
                  instruction = new DexInstruction35mi(dexFile, opcode, instructionOffset);
                  break;
               case 26:
                  instruction = new DexInstruction35ms(dexFile, opcode, instructionOffset);
                  break;
               case 27:
                  instruction = new DexInstruction3rc(dexFile, opcode, instructionOffset);
                  break;
               case 28:
                  instruction = new DexInstruction3rmi(dexFile, opcode, instructionOffset);
                  break;
               case 29:
                  instruction = new DexInstruction3rms(dexFile, opcode, instructionOffset);
                  break;
               case 30:
                  instruction = new DexInstruction45cc(dexFile, opcode, instructionOffset);
                  break;
               case 31:
                  instruction = new DexInstruction4rcc(dexFile, opcode, instructionOffset);
                  break;
               case 32:
                  instruction = new DexInstruction51l(dexFile, opcode, instructionOffset);
                  break;
               case 33:
                  // The last three formats are payload structures and are built without the opcode
                  // object.
                  instruction = new DexArrayPayload(dexFile, instructionOffset);
                  break;
               case 34:
                  instruction = new DexPackedSwitchPayload(dexFile, instructionOffset);
                  break;
               case 35:
                  instruction = new DexSparseSwitchPayload(dexFile, instructionOffset);
                  break;
               // Any ordinal beyond the known formats throws, so instruction is never null when
               // the reader is advanced below.
               default:
                  throw new ContextException((Throwable)null, "Unexpected opcode format: %s", new Object[]{opcode.format.toString()});
            }
         }

         // Instruction sizes are counted in code units; multiplying by 2 turns the size into the
         // byte distance the reader moves.
         reader.moveRelative(instruction.getCodeUnits() * 2);
         offset = reader.offset;
         MethodInstructions current = this.owner;
         // Ending exactly at endOffset is accepted. A position beyond it, or a negative one, means
         // the instruction's declared size runs past the method's code.
         if (offset <= current.endOffset && offset >= 0) {
            return instruction;
         } else {
            throw new ContextException((Throwable)null, "The last instruction in method %s is truncated", new Object[]{current.outer.method});
         }
      }
   }
}
