package sk.minotra.fx;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * A Helper class to play music/sound using the MMAPI, MIDP2.0
 * 
 */
public class SoundManager{
	/**
	 * Values of the type list. They index KMIMETypes, so they must stay 0 and 1.
	 */
	public static final byte  KSTMIDI			= 0;
	public static final byte  KSTWAV			= 1;
	
	private static final String KMIMETypes[]	={ "audio/midi", "audio/x-wav" };
	private boolean			  iIsSoundOn		= true;
	private boolean			  iIsMusicOn		= true;
	private boolean			  iIsInitialized;
	
	// Play option
	public final static byte  KSfxFlgPlayIn2ndChannel		= 0x01;
	/**
	 * Only bit 0x01 is read: it selects channel 1, which Play then skips. The other flags are
	 * stored but not read here.
	 */
	public final static byte  KSfxFlgPlayIn3rdChannel		= 0x02;
	public final static byte  KSfxFlgResumeAfterInterrupt	= 0x04;
	
	/**
	 * Every per-channel array has this length, so 0 is the only valid channel index.
	 */
	private final static int iChannelCnt					= 1;
	public final static int KDefVolume						= 70;
	
	private int 			  iVolume[];
	private Player            iPlayer[];
	private byte			  iSfxFlagList[];
	private int				  iLastPlayed[];
	private String			  iSfxNameList[];
	private byte			  iSfxTypeList[];
	
	/**
	 * The argument is overwritten: exactly one channel is always built.
	 */
	public SoundManager( int aChannelCnt )
	{
		// only a single channel is supported, whatever is requested
		aChannelCnt = iChannelCnt;
		iVolume		= new int[aChannelCnt];
		iPlayer		= new Player[aChannelCnt];
		iLastPlayed	= new int[aChannelCnt];
		
		// Counts down from aChannelCnt-1 to 0. Every channel starts at KDefVolume with nothing
		// last played.
		for( int i= aChannelCnt; i-- != 0; )
		{
			iVolume[i]     = KDefVolume;
			iLastPlayed[i] = -1;
		}
	}
	
	/**
	 * Opens the resource under the MIME type of aType and realizes it. Returns null on any
	 * failure, so callers must null-check.
	 */
	private Player InitializePlayer( Player aPlayer, String aFileName, int aType )
	{
		try
		{
			aPlayer= Manager.createPlayer( getClass().getResourceAsStream( aFileName ), KMIMETypes[aType] );
			aPlayer.realize();
			return aPlayer;
		}
		catch( Throwable e )
		{
			if(aPlayer!=null) aPlayer.close();
			
			return null;
		}
	}
		
	/**
	 * Only records the name and type. The player is created later, in Play.
	 */
	private boolean InitializeSfx( int aSfxId, String aFileName, int aType )
	{
		iSfxNameList[ aSfxId ]= aFileName;
		iSfxTypeList[ aSfxId ]= (byte) aType;
		return true;
	}
	
	/**
	 * Stops channel 0 only if this id was the last one played there.
	 */
	private void ReleaseSfx( int aSfxId )
	{
		int Channel= 0;
		
		if( iLastPlayed[Channel]==aSfxId )
		{
			iLastPlayed[Channel]= -1;
			Stop( Channel );
		}
	}
	
	/**
	 * Does nothing before the first LoadPlayList.
	 */
	public void Release()
	{
		if( !iIsInitialized )
			return;
		
		for( int i= 0; i< iSfxFlagList.length; ++i )
			ReleaseSfx( i );
		
		iSfxFlagList= null;
		
		iIsInitialized= false;
	}
	
	public static void LoadSfxList(String aFileNames[])
	{

	}
	
	/**
	 * LoadPlayList : Initializes Sound/Music
	 * @param	aFileNames	: List of SFX to be loaded
	 * 			aTypes		: List of MIDI/WAV
	 * 			aFlags		: List of Play-Types
	 * @return  true
	 * 
	 */
	public boolean LoadPlayList(String aFileNames[], byte aTypes[], byte aFlags[])
	{
		//-- Release the old list
		Release();
		
		// The arrays are kept, not copied. ChangeSfxInPlayList writes into the caller's arrays.
		iSfxFlagList= aFlags;
		iSfxNameList= aFileNames;
		iSfxTypeList= aTypes;
		iIsInitialized= true;
		return true;
	}
	
	public boolean ChangeSfxInPlayList( int aSfxId, String aFileName, byte aType, byte aFlags )
	{
		if( !iIsInitialized )
			return false;
		
		ReleaseSfx( aSfxId );
		
		iSfxFlagList[ aSfxId ]= aFlags;
		return InitializeSfx( aSfxId, aFileName, aType );
	}
	
	/**
	 * PlaySfx : Does nothing
	 * @param	fname		: file name of the sound
	 * @return  true
	 * 
	 */
	public static boolean PlaySfx( String fname )
	{
		return true;
	}
	
	/**
	 * Returns true when sound is off, the id maps to channel 1, or volume is 0. Returns false only
	 * when the player could not be built or started.
	 */
	public boolean Play(int aSfxId, int aRepeat)
	{
		
		if(!iIsSoundOn || !iIsInitialized)
			return true;
		
		int Channel= ( ( iSfxFlagList[aSfxId] & 0x01 )==0 ? 0 : 1 );
		if( Channel != 0 )
		{
			// second channel is not supported
			return true;
		}
		
		if( iVolume[ Channel ]==0 )
			return true;
		
		// Get player
		if(iLastPlayed[Channel]!=aSfxId)
		{
			Stop(Channel);
			iPlayer[Channel]= InitializePlayer(iPlayer[Channel], iSfxNameList[aSfxId], iSfxTypeList[aSfxId]);
		}
		else
		{
			try
			{
				iPlayer[Channel].stop();
				iPlayer[Channel].setMediaTime(-1);
			}
			catch(Throwable e){
			}
		}
		
		if(iPlayer[Channel]==null)
			return false;
		
		// Set repeat
		if(aRepeat==0)
			aRepeat=1;
		
		iPlayer[Channel].setLoopCount(aRepeat);
		
		// Play
		try
		{
			iPlayer[Channel].prefetch();
			// Set volume
			VolumeControl volCtrl;
			if((volCtrl=(VolumeControl)((Controllable)iPlayer[Channel]).getControl("VolumeControl"))!=null)
				volCtrl.setLevel(iVolume[Channel]);
			// start
			iPlayer[Channel].start();
		}
		catch(Throwable e)
		{
			// Clearing this makes the next Play of the same id rebuild the player.
			iLastPlayed[Channel]=-1;
			return false;
		}
		
		// Store last played
		iLastPlayed[Channel]=aSfxId;
		
		return true;
	}
	
/**
 * Stop : Stops the play of Sound/Music
 * @param none
 * @return none
 * 
 */
	public void Stop()
	{
		for(int i=0; i<iChannelCnt; i++)
			Stop(i);
	}
	
/**
 * Stop : Stops the play of Sound/Music on Channel aChannelId
 * @param aChannelId	: channel to stop
 * @return none
 * 
 */	
	public void Stop(int aChannelId)
	{
		//-- check for player existance
		if(iPlayer[aChannelId]==null)
			return;
		
		try{
			// Stop the current play if any
			int state= iPlayer[aChannelId].getState();
			if(state==Player.STARTED|| state==Player.PREFETCHED)
				iPlayer[aChannelId].stop();
		}
		catch(Throwable e){}
		
		iPlayer[aChannelId].close();
		
		iPlayer[aChannelId]=null;

		iLastPlayed[aChannelId]=-1;
	}
	
	
	
	/**
	 * SetSoundOn : Sets sound to true or false
	 * @param	aOn	: Sets sound to true or false
	 * @return  none
	 * 
	 */
	public void SetSoundOn( boolean aOn ){
		// Turning sound on does not resume anything; playback starts only on the next Play.
		iIsSoundOn= aOn;
		if( !aOn )
			Stop();
	}

	/**
	 * SetMusicOn : Sets music to true or false
	 * @param	aOn	: Sets Music to true or false
	 * @return  none
	 * 
	 */
	public void SetMusicOn( boolean aOn ){
		// Play never reads this flag. Turning music off still stops everything through Stop().
		iIsMusicOn= aOn;
		if( !aOn )
			Stop();
	}

	/**
	 * IsSoundOn : Check the state of Sound
	 * @param	none
	 * @return  true when sound is on, else false
	 * 
	 */
	public boolean IsSoundOn()
	{
		return iIsSoundOn;
	}
	
	/**
	 * IsMusicOn : Check the state of Music
	 * @param	none
	 * @return  true when music is on, else false
	 * 
	 */
	public boolean IsMusicOn()
	{
		return iIsMusicOn;
	}

	/**
	 * SetVolume : Sets Sound Volume
	 * @param	aChannelId	: channel to set
	 * 			aLevel		: volume level, clamped to 0..100
	 * @return  none
	 * 
	 */
	public void SetVolume(int aChannelId,int aLevel)
	{// set within 0..100
		if(aLevel<0)
			aLevel=0;
		else
			if(aLevel>100)
				aLevel=100;
		
		iVolume[aChannelId]=aLevel;
		
		Player lPlayer= iPlayer[aChannelId];
		// Volume 0 on a started player stops and closes it. Play also refuses to start at volume
		// 0.
		if(lPlayer!=null && lPlayer.getState()==Player.STARTED)
		{
			if(aLevel!=0)
			{
				// set immediate
				VolumeControl volCtrl;
				if((volCtrl=(VolumeControl)((Controllable)lPlayer).getControl("VolumeControl"))!=null)
					volCtrl.setLevel(iVolume[aChannelId]);
			}
			else
			{
				// suspend play
				Stop( aChannelId );
			}
		}
	}
	
	public int GetVolume(int aChannel)
	{
		return iVolume[aChannel];
	}
	
	public boolean IsPlaying( int aSfxId )
	{
		int Channel;
		Channel= ( ( iSfxFlagList[ aSfxId ] & 0x01 )==0 ? 0 : 1 );
		
		if( iLastPlayed[Channel]==aSfxId && iPlayer[Channel].getState()==Player.STARTED )
			return true;
		else
			return false;
	}
	
	/**
	 * Starts the sound again, looping, when it was the last one played and its player's media time
	 * is 0.
	 */
	public void replay( int aSfxId )
	{
		int Channel;
		Channel= ( ( iSfxFlagList[ aSfxId ] & 0x01 )==0 ? 0 : 1 );
		
		if( iLastPlayed[Channel]==aSfxId && iPlayer[Channel].getMediaTime()==0 )
			Play( aSfxId, -1 );
	}
}
