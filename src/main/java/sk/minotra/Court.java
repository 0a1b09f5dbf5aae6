/*
 * Holds a court's name, frame and price, fixed by the constructor and read only through getters;
 * unlike a ball it has no level.
 */
package sk.minotra;

public class Court 
{

    private String name;
    private int frame;
    private int price;
    
    public Court(String name, int frame, int price)
    {
       this.name = name;
       this.frame = frame;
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

    public int getPrice()
    {
        return price;
    }
}
