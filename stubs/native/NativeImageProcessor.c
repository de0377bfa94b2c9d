/*
 * Host stand-in for the native part of the photo-filter library (libNativeImageProcessor.so).
 * The app calls System.loadLibrary("NativeImageProcessor"); on the JVM that needs a host library,
 * so the build compiles this file with gcc into target/native. It has no functions: the filter
 * work (ImageProcessor) is done in Java.
 */
typedef int native_image_processor_stand_in;
