/*
 * Static tables naming one music file and giving type and flag bytes for four sounds.
 */
package sk.minotra;

public class Sounds
{
  public static int MUSIC_MENU = 0;

  public static final String[] GAME_MUSIC_FILES = 
  {
    "/Basketball.mid"
  };

  public static final byte[] GAME_SOUND_TYPES =
  {
    0, 
    0, 
    0, 
    0
  };

  public static final byte[] GAME_SOUND_FLAGS =
  {
    4, 
    4, 
    4, 
    4
  };
}
