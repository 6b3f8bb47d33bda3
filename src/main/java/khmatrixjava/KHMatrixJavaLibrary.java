/*
 * A JNA interface in which each method binds by its exact name to a native function of the library
 * "KHMatrix". That library is loaded once, into INSTANCE, when the interface is first used. The
 * handle that s_createMatrix or s_readMatrixFromFile gives back is passed as the first argument of
 * most other calls. Results come back as plain ints, or are written by the native side into the
 * ByteBuffers and IntBuffers the caller passes in.
 */
package khmatrixjava;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

/**
 * JNA binding of the native matrix library "KHMatrix". The matrix handle is an opaque Pointer;
 * strings go in as NUL terminated ByteBuffers and counts come back in IntBuffers.
 */
public interface KHMatrixJavaLibrary extends Library
{
   /**
    * If JNA cannot find or load the library, Native.load throws, and initialising the interface
    * fails for every caller.
    */
   KHMatrixJavaLibrary INSTANCE = Native.load("KHMatrix", KHMatrixJavaLibrary.class);

   /**
    * A printf-style call: the format and varargs go to the native side, along with a level.
    */
   int dbPrintf(int level, String format, Object... args);

   /**
    * Flushes the native side's standard output, whose buffer is separate from Java's System.out.
    */
   void s_flushStdOut();

   // matrix and file handling
   Pointer s_createMatrix(int maxNumberOfMatrices);

   void s_deleteMatrix(Pointer matrix);

   /**
    * The file name must be a NUL-terminated ByteBuffer, as KHMatrixShared.getByteBufferFromString
    * builds.
    */
   int s_writeMatrixToFile(Pointer matrix, ByteBuffer fileName);

   /**
    * Gives a new handle for a matrix read from the named file.
    */
   Pointer s_readMatrixFromFile(ByteBuffer fileName);

   void s_setMaxNumberOfMatrices(Pointer matrix, int maxNumberOfMatrices);

   int s_getMaxNumberOfMatrices(Pointer matrix);

   void s_setMatrixDescription(Pointer matrix, ByteBuffer description);

   /**
    * The native side writes the description into the caller's buffer and is given maxLength as its
    * size.
    */
   int s_getMatrixDescription(Pointer matrix, ByteBuffer description, int maxLength);

   // the input file list
   Pointer s_createFileNameList();

   /**
    * Adds one name to a list whose handle came from s_createFileNameList.
    */
   int s_addFileNameToList(Pointer fileNameList, ByteBuffer fileName);

   void s_deleteFileNameList(Pointer fileNameList);

   int s_fileIsTextFile(Pointer fileNameList, ByteBuffer fileName);

   /**
    * numberOfItems is an out value that the native side writes into.
    */
   int s_updateMatrixWithANSIFile(Pointer matrix, ByteBuffer fileName, IntBuffer numberOfItems);

   // sub matrices
   int s_getCurrentMatrixID(Pointer matrix);

   int s_setCurrentMatrixID(Pointer matrix, int matrixID);

   int s_getCurrentMatrixIDLevelDown(Pointer matrix);

   int s_getHighestOccupiedMatrixID(Pointer matrix);

   int s_getMatrixStackPointer(Pointer matrix);

   int s_getMatrixType(Pointer matrix);

   int s_getCoordinateDimension(Pointer matrix);

   int s_getNumberOfWriteCounts(Pointer matrix);

   int s_getNumberOfMatrixElements(Pointer matrix);

   int s_getNumberOfWriteElements(Pointer matrix);

   /**
    * singleSuccessorContexts and severalSuccessorsContexts are out buffers for two counts.
    * testLevel and printResult are passed through as ints.
    */
   int s_perform1stMemoryTest(Pointer matrix, int testLevel, IntBuffer singleSuccessorContexts,
                              IntBuffer severalSuccessorsContexts, int printResult);

   int s_removeOverDeterminedElements(Pointer matrix);

   // global properties
   void s_setGlobalDefaultMatrixPropertiesForANSIText(Pointer matrix);

   int s_checkGlobalMatrixPropertiesForANSIText(Pointer matrix);

   void s_setGlobalPreProcessingType(Pointer matrix, int type);

   int s_getGlobalPreProcessingType(Pointer matrix);

   void s_setGlobalUseStartOfSequence(Pointer matrix, int value);

   int s_getGlobalUseStartOfSequence(Pointer matrix);

   void s_setGlobalUseEndOfSequence(Pointer matrix, int value);

   int s_getGlobalUseEndOfSequence(Pointer matrix);

   void s_setGlobalMaxPhraseLengthForUpdateWithSequence(Pointer matrix, int length);

   int s_getGlobalMaxPhraseLengthForUpdateWithSequence(Pointer matrix);

   void s_setGlobalSymbolMaxPhraseLengthForUpdateWithSequence(Pointer matrix, int length);

   int s_getGlobalSymbolMaxPhraseLengthForUpdateWithSequence(Pointer matrix);

   void s_setGlobalLanguage(Pointer matrix, int language);

   int s_getGlobalLanguage(Pointer matrix);

   void s_setGlobalUsePhrasesForUpdateMatrixWithLongANSIText(Pointer matrix, int value);

   int s_getGlobalUsePhrasesForUpdateMatrixWithLongANSIText(Pointer matrix);

   void s_setGlobalSuccessorMethod(Pointer matrix, int method);

   int s_getGlobalSuccessorMethod(Pointer matrix);

   void s_setGlobalEnableStopItem(Pointer matrix, int value);

   int s_getGlobalEnableStopItem(Pointer matrix);

   void s_setGlobalRestartWithTrueStartItem(Pointer matrix, int value);

   int s_getGlobalRestartWithTrueStartItem(Pointer matrix);

   void s_setGlobalSkillOutputLevel(Pointer matrix, int level);

   int s_getGlobalSkillOutputLevel(Pointer matrix);

   void s_setMatrixAILevel(Pointer matrix, int level);

   int s_getMatrixAILevel(Pointer matrix);

   // parameters of the current sub matrix
   void s_setSucessorMethod(Pointer matrix, int method);

   int s_getSuccessorMethod(Pointer matrix);

   void s_setEnableStopItem(Pointer matrix, int value);

   int s_getEnableStopItem(Pointer matrix);

   void s_setRestartWithTrueStartItem(Pointer matrix, int value);

   int s_getRestartWithTrueStartItem(Pointer matrix);

   void s_setSkillOutputLevel(Pointer matrix, int level);

   int s_getSkillOutputLevel(Pointer matrix);

   // start sequence and successors of the current sub matrix
   int s_generateStartSequence(Pointer matrix, int mode, int length, ByteBuffer text);

   /**
    * The caller passes the size of items as maxItems.
    */
   int s_getStartSequence(Pointer matrix, IntBuffer items, int maxItems);

   /**
    * Like s_getMatrixDescription, the text goes into the caller's buffer, bounded by maxLength.
    */
   int s_getStartSequenceText(Pointer matrix, ByteBuffer text, int maxLength);

   /**
    * Writes the text read from the matrix into the caller's buffer, bounded by maxLength.
    */
   int s_readAnsiObjexsIntoBuffer(Pointer matrix, int numberOfSuccessors, ByteBuffer text, int maxLength);

   /**
    * Like s_readAnsiObjexsIntoBuffer, but the native side writes the text to the named file.
    */
   int s_readAnsiObjexsAndWriteToAnsiFile(Pointer matrix, int numberOfSuccessors, ByteBuffer fileName);
}
