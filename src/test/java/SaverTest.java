/*
 * Round-trips a player profile and a Grand Prix save through Saver, then compares the Java
 * serialization of the object before saving with that of the object loaded back. The BeforeClass
 * step loads the stadiums, rider profiles and items that both tests need. The After step deletes
 * the test profile, drops the Grand Prix singleton and clears the current profile, so each test
 * starts without a profile. Both tests set global game state (the current profile, the injuries
 * flag, the input object) before saving and reset it before loading, so the assertions show what
 * loading restores.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.util.Arrays;
import org.junit.*;

/**
 * A profile and a Grand Prix save written by Saver load back equal: the loaded object writes the
 * same bytes as the one saved, and settings kept in the profile come back.
 */
public class SaverTest
{
    static final String NICK = "SaverTestNick";

    @BeforeClass
    public static void LoadData()
    {
        SpeedwayGame game = new SpeedwayGame();
        game.LoadStadiums(SpeedwayGame.m_StadiumsSCR);
        game.LoadRiderProfiles("Riders.scr");
        Items.LoadItems();
    }

    @After
    public void DeleteProfile()
    {
        Saver.DeleteProfile(NICK);
        GrandPrix.DestroyInstance();
        SpeedwayGame.ms_oPlayerProfile = null;
    }

    static byte[] Bytes(Object o) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return bytes.toByteArray();
    }

    static PlayerProfile NewProfile()
    {
        SpeedwayGame.ms_oPlayerProfile = new PlayerProfile(NICK, null);
        new AchievementManager();
        return SpeedwayGame.ms_oPlayerProfile;
    }

    @Test
    public void profileLoadsBackEqual() throws IOException
    {
        PlayerProfile p = NewProfile();
        p.m_iRacesTotal = 7;
        p.m_iFalls = 2;
        p.m_fBestLapTimes[3] = 61.5f;
        SpeedwayGame.ms_bInjuries = false;
        Saver.SaveProfile(NICK);
        byte[] saved = Bytes(p);

        assertTrue(Arrays.asList(Saver.GetProfiles()).contains(NICK));
        assertFalse(Arrays.asList(Saver.GetProfiles()).contains("DefaultProfile"));
        assertEquals(p.GetInfoValues(), Saver.GetProfileInfoValues(NICK));

        // Injuries is false when the profile is saved and true before loading, so finding it false
        // after LoadProfile shows the setting is read back from the saved profile.
        SpeedwayGame.ms_bInjuries = true;
        SpeedwayGame.ms_oPlayerProfile = null;
        // Input is cleared so that the not-null check after loading shows LoadProfile sets it
        // again.
        SpeedwayGame.m_oInput = null;
        Saver.LoadProfile(NICK);

        assertNotSame(p, SpeedwayGame.ms_oPlayerProfile);
        assertArrayEquals(saved, Bytes(SpeedwayGame.ms_oPlayerProfile));
        assertFalse(SpeedwayGame.ms_bInjuries);
        assertNotNull(SpeedwayGame.m_oInput);
    }

    @Test
    public void grandPrixSaveLoadsBackEqual() throws IOException
    {
        NewProfile().m_oProfile = SpeedwayGame.GetRiderProfile(2);
        SpeedwayGame.GetRiderProfile(2).m_bIsHuman = true;
        GrandPrix gp = GrandPrix.GetInstance();
        gp.InitOnLoad();
        gp.m_PlayerRider.m_oParts = Items.GetDefaultParts();
        gp.m_PlayerRider.m_fCash = 1234;
        TourEvent ev = new TourEvent(0);
        ev.SetStadiumID(0);
        gp.m_cEvents.add(ev);
        GrandPrix.ms_Sponsor = (Sponsor)gp.m_cSponsors.get(0);
        gp.m_MailManager = new MailManager();

        Saver.SaveGame("Career");
        byte[] saved = Bytes(gp);
        assertEquals(Arrays.asList("Career.sav"), Arrays.asList(Saver.GetSaves()));
        assertTrue(Saver.ExistsSave("Career"));

        Object loaded = Saver.LoadGame("Career.sav");
        // LoadGame replaces the singleton: GetInstance now returns the loaded object, which is a
        // different object from gp.
        assertSame(GrandPrix.GetInstance(), loaded);
        assertNotSame(gp, loaded);
        assertArrayEquals(saved, Bytes(loaded));
        assertEquals(Saver.GetSaveInfo("Career"), Saver.GetSaveInfo("Career.sav"));
    }
}
