package sk.minotra;

import sk.minotra.saves.SavedSettData;

/**
 * Game state lives in static fields; save and load move it to and from record store slot 2.
 */
public class GameData 
{ 
    public static int coins;
    public static int level;
    public static boolean isMusicOn;
    public static boolean isNotfirstGame;
    public static int activeCourt;
    public static int activeBall;
    public static int selectedBall;
    public static int selectedCourt;
    /**
     * Only the first ballCount and courtCount entries are copied or printed, so those counts must
     * stay within 30 and 4.
     */
    public static int[] balls = new int[30];
    public static int[] courts = new int[4];
    
    public static int ballCount;
    public static int courtCount;
    
    public static void save()
    { 
        SavedSettData savSett = new SavedSettData();

        savSett.coins = coins;
        savSett.isMusicOn = isMusicOn;
        savSett.isNotfirstGame = isNotfirstGame;
        savSett.activeCourt = activeCourt;
        savSett.activeBall = activeBall;
        savSett.level = level;
        
        for (int i = 0; i < ballCount; i++)
        {
            savSett.balls[i] = balls[i];
        } 
        
        for (int i = 0; i < courtCount; i++)
        {
            savSett.courts[i] = courts[i];
        }
        
        // record store slot 2 holds the settings
        RMSObjects.createRMSConnect(2);
        
        // Creating the store when absent lets the first save write to it.
        if (!RMSObjects.rmsConnects[2].isExist())
        {
            RMSObjects.rmsConnects[2].create();
        }
        
        RMSObjects.gameData.saveGame(savSett);

        // The data is handed over before save() writes the store, and the connection is freed only
        // afterwards.
        RMSObjects.rmsConnects[2].save();
        RMSObjects.freeRMSConnect(2);
    }
    
    public static void load()
    {      
        SavedSettData savSettData = null;
        
        RMSObjects.createRMSConnect(2);
        
        if (!RMSObjects.rmsConnects[2].isExist())
        {
            RMSObjects.rmsConnects[2].create();
        }
        
        // If load reports failure, savSettData stays null and the defaults below are used.
        if (RMSObjects.rmsConnects[2].load())
        {
                savSettData = RMSObjects.gameData.getSavedSettData(); 
        }
        
        // The connection is released before the data is applied, on both the success and the
        // default path.
        RMSObjects.freeRMSConnect(2);
        
        if (savSettData != null)
        {
            coins = savSettData.coins;
            isMusicOn = savSettData.isMusicOn;
            isNotfirstGame = savSettData.isNotfirstGame;
            activeCourt = savSettData.activeCourt;
            activeBall = savSettData.activeBall;
            // Selections restart equal to the saved active ball and court.
            selectedBall = savSettData.activeBall;
            selectedCourt = savSettData.activeCourt;
            level = savSettData.level;
            
            if (ballCount > 0)
            {
                for (int i = 0; i < ballCount; i++)
                {
                    balls[i] = savSettData.balls[i];
                }
            }
            else 
            {
                for (int i = 0; i < ballCount; i++)
                {
                    balls[i] = 0;
                }
            }
           
            if (courtCount > 0)
            {
                for (int i = 0; i < courtCount; i++)
                {
                    courts[i] = savSettData.courts[i];
                }
            }
            else 
            {
                for (int i = 0; i < courtCount; i++)
                {
                    courts[i] = 0;
                }
            }
            
            // Every successful load adds 20 coins to the saved amount.
            coins += 20;
        }
        else
        {
            System.out.println("data is null");
            
            // With no saved data, entry 0 of balls and courts is set to 1 and made active; other
            // entries keep their values.
            balls[0] = 1;
            courts[0] = 1;
            
            activeBall = 0;
            activeCourt = 0;
        }     
    }
    
    private static void printData()
    {
            System.out.println("coins: " + coins);
            System.out.println("level: " + level);
            System.out.println("isMusicOn: " + isMusicOn);
            System.out.println("isNotfirstGame: " + isNotfirstGame);
            System.out.println("activeCourt: "+ activeCourt);
            System.out.println("activeBall: " + activeBall);
            System.out.println("selectedBall: " + selectedBall);
            System.out.println("selectedCourt: "+ selectedCourt);
            
            System.out.println("ballCount: " + ballCount);
            
            System.out.println("balls: ");
            for (int i = 0; i < ballCount; i++)
            {
              System.out.print(balls[i]);
            }
            
            System.out.println("courts: ");
            for (int i = 0; i < courtCount; i++)
            {
              System.out.print(courts[i]);
            }
    }
}
