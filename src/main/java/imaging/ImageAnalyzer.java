/*
 * Receives each frame to analyze, wrapped in an ImageProxy.
 */
package imaging;

public interface ImageAnalyzer {
   void analyze(ImageProxy imageProxy);
}
