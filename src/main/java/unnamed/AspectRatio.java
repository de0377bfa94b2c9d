package unnamed;

/** A template slot's crop ratio, the "aspect" object {"x": .., "y": ..} of the python file. */
public class AspectRatio {
    public int x;
    public int y;
}
