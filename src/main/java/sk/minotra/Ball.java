/*
 * Holds a ball's name, frame, level and price, fixed by the constructor and read only through
 * getters.
 */
package sk.minotra;

public class Ball 
{
    private String name;
    private int frame;
    private int level;
    private int price;
    
    /**
     * Arguments are stored unchecked, so null names or negative values pass through.
     */
    public Ball(String name, int frame, int level, int price)
    {
       this.name = name;
       this.frame = frame;
       this.level = level;
       this.price = price;
    }
    
    public int getFrame()
    {
        return frame;
    }
    
    public String getName()
    {
        return name;
    }
    
    public int getLevel()
    {
        return level;
    }
    
    public int getPrice()
    {
        return price;
    }
}
