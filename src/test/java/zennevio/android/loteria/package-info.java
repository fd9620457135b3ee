/** Loteria runs under Robolectric with native graphics, so its screens can be drawn. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package zennevio.android.loteria;

import org.robolectric.annotation.GraphicsMode;
