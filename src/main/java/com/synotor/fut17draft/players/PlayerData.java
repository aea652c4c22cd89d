/*
 * Defines a fixed catalogue of special player cards, each a static map from string keys to mixed
 * String and Integer values, and copies them into the shared AppPreferences.extraPlayers map when
 * registerPlayers is called. The maps are filled during class initialization, which runs no later
 * than the first call to registerPlayers, so every field already holds its data before any put
 * runs. The cards fall into two groups. Those with negative ids name a local image through
 * "playerImgName". Those with eleven-digit ids carry two image addresses instead. registerPlayers
 * is the only method, and the class keeps no state beyond these fields.
 */
package com.synotor.fut17draft.players;

import com.synotor.fut17draft.squad.AppPreferences;

import java.util.HashMap;

/**
 * Every member is static, so the cards are shared process-wide. The fields are public and not
 * final, so any code can swap one for another map. If that happens after registerPlayers has run,
 * extraPlayers still holds the map that was in the field at the time of the call, not the
 * replacement.
 */
public class PlayerData {

    /**
     * Each card uses double-brace initialization: an anonymous HashMap subclass whose instance
     * initializer runs the puts once, while the class initializes. Literal numbers are autoboxed,
     * so numeric entries come back as Integer and must be cast as Integer, not Long or String.
     */
    public static HashMap<String, Object> playerBale = new HashMap<String, Object>() {{
        put("name", "BALE");
        // The id is stored as a String, so lookups must use the same form. get("-2") on a map
        // keyed this way finds the card, while an Integer -2 key would not, because String.equals
        // never matches an Integer.
        put("id", "-2");
        // baseId is a separate Integer field from id. It is distinct on every card in this file,
        // including the small values given to some legend and pro cards.
        put("baseId", 173731);
        // "color" is a plain string tag. It is matched by name elsewhere, so a spelling change
        // here silently gives this card a different style. The tags used in this file are
        // synotor_sbc, squad_building_premium, synotor_legend, pro_player, hero, award_winner
        // and futties_winner.
        put("color", "synotor_sbc");
        // Position codes used in this file are CF, ST, LM, LW, RM, RW, CAM, CM, CDM, CB, LB, RB
        // and GK. They are plain strings with no check against a list.
        put("position", "CF");
        // Ratings in this file run from 84 to 99. Like the stats below, they are stored as written
        // and are not computed from the six attributes.
        put("rating", 92);
        put("playerImgName", "synotor_sbc_face_bale");
        // League, nation and club each come as a name plus an Integer id. The pairs are kept
        // consistent across cards; for example, "ESP 1" always goes with 53 and "ENG 1" with 13. A
        // new card should copy an existing pair rather than invent a second id for the same name.
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Wales");
        put("nationId", 50);
        put("clubName", "R. Madrid");
        put("clubId", 243);
        // Every card in this file has all six attribute keys: PAC, SHO, PAS, DRI, DEF and PHY.
        // Their Integer values lie between 35 and 99, so code reading any of the six keys finds a
        // value on each card here.
        put("PAC", 96);
        put("SHO", 90);
        put("PAS", 88);
        put("DRI", 89);
        put("DEF", 62);
        put("PHY", 78);
    }};
    /**
     * This card and several others carry the squad_building_premium tag. They share the same key
     * set as the card above, with "playerImgName" naming a local image.
     */
    public static HashMap<String, Object> playerMartial = new HashMap<String, Object>() {{
        put("name", "Martial");
        put("id", "-3");
        put("baseId", 211300);
        put("color", "squad_building_premium");
        put("position", "ST");
        put("rating", 88);
        put("playerImgName", "synotor_sbc_face_martial");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 96);
        put("SHO", 86);
        put("PAS", 81);
        put("DRI", 92);
        put("DEF", 48);
        put("PHY", 82);
    }};
    /**
     * Shares "ESP 1"/53 and "R. Madrid"/243 with the first card. Identical ids, not just identical
     * names, are what make two cards count as the same league or club.
     */
    public static HashMap<String, Object> playerMarcelo = new HashMap<String, Object>() {{
        put("name", "Marcelo");
        put("id", "-4");
        put("baseId", 176676);
        put("color", "squad_building_premium");
        put("position", "LM");
        put("rating", 89);
        put("playerImgName", "synotor_sbc_face_marcelo");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Brazil");
        put("nationId", 54);
        put("clubName", "R. Madrid");
        put("clubId", 243);
        put("PAC", 86);
        put("SHO", 75);
        put("PAS", 90);
        put("DRI", 90);
        put("DEF", 87);
        put("PHY", 85);
    }};
    /**
     * A goalkeeper card still uses the same six attribute keys as outfield cards. No separate
     * goalkeeper-only keys exist anywhere in this file.
     */
    public static HashMap<String, Object> playerBuffon = new HashMap<String, Object>() {{
        put("name", "Buffon");
        put("id", "-5");
        put("baseId", 1179);
        put("color", "squad_building_premium");
        put("position", "GK");
        put("rating", 91);
        put("playerImgName", "synotor_sbc_face_buffon");
        put("leagueName", "ITA 1");
        put("leagueId", 31);
        put("nationName", "Italy");
        put("nationId", 27);
        put("clubName", "Juventus");
        put("clubId", 45);
        // These six values sit under the outfield attribute names even for position GK. Any code
        // that labels them differently by position does so on its own, not from data here.
        put("PAC", 92);
        put("SHO", 93);
        put("PAS", 75);
        put("DRI", 91);
        put("DEF", 55);
        put("PHY", 96);
    }};
    /**
     * The league pair "GER 1"/19 appears here first. It recurs on later cards with the same club
     * pair "Bayern"/21.
     */
    public static HashMap<String, Object> playerRenatoSanches = new HashMap<String, Object>() {{
        put("name", "Renato Sanches");
        put("id", "-6");
        put("baseId", 230767);
        put("color", "squad_building_premium");
        put("position", "CM");
        put("rating", 86);
        put("playerImgName", "synotor_sbc_face_renato");
        put("leagueName", "GER 1");
        put("leagueId", 19);
        put("nationName", "Portugal");
        put("nationId", 38);
        put("clubName", "Bayern");
        put("clubId", 21);
        put("PAC", 86);
        put("SHO", 79);
        put("PAS", 78);
        put("DRI", 85);
        put("DEF", 80);
        put("PHY", 89);
    }};
    /**
     * The league pair "FRA 1"/16 is used by this card and by the later cards from that league,
     * always with the same id.
     */
    public static HashMap<String, Object> playerBalotelli = new HashMap<String, Object>() {{
        put("name", "Balotelli");
        put("id", "-7");
        put("baseId", 186627);
        put("color", "squad_building_premium");
        put("position", "ST");
        put("rating", 90);
        put("playerImgName", "synotor_sbc_face_balotelli");
        put("leagueName", "FRA 1");
        put("leagueId", 16);
        put("nationName", "Italy");
        put("nationId", 27);
        put("clubName", "OGC Nice");
        put("clubId", 72);
        put("PAC", 89);
        put("SHO", 94);
        put("PAS", 85);
        put("DRI", 92);
        put("DEF", 39);
        put("PHY", 91);
    }};
    /**
     * Both leagueName and clubName read "Legends" here, but their ids differ (2118 and 112658). So
     * comparing a league name with a club name can match by accident, while comparing ids of the
     * same kind cannot.
     */
    public static HashMap<String, Object> playerZidane = new HashMap<String, Object>() {{
        put("name", "Zidane");
        put("id", "-8");
        // Small baseId values such as 2, 3 and 4 appear only on cards tagged synotor_legend or
        // pro_player. They do not clash with any other baseId in this file.
        put("baseId", 2);
        put("color", "synotor_legend");
        put("position", "CAM");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_zidane");
        put("leagueName", "Legends");
        put("leagueId", 2118);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "Legends");
        put("clubId", 112658);
        put("PAC", 88);
        put("SHO", 95);
        put("PAS", 98);
        put("DRI", 95);
        put("DEF", 51);
        put("PHY", 84);
    }};
    /**
     * First card with the pro_player tag. The tag appears on three cards in this file, each rated
     * 95.
     */
    public static HashMap<String, Object> playerPoole = new HashMap<String, Object>() {{
        put("name", "Poole");
        put("id", "-9");
        put("baseId", 3);
        put("color", "pro_player");
        put("position", "CB");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_poole");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "Wales");
        put("nationId", 50);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 97);
        put("SHO", 83);
        put("PAS", 87);
        put("DRI", 92);
        put("DEF", 95);
        put("PHY", 96);
    }};
    /**
     * The club pair "NYCFC"/112828 is shared with a later card in the second group. Code comparing
     * clubs across the two groups sees them as one club.
     */
    public static HashMap<String, Object> playerPirlo = new HashMap<String, Object>() {{
        put("name", "Pirlo");
        put("id", "-10");
        put("baseId", 7763);
        put("color", "squad_building_premium");
        put("position", "CM");
        put("rating", 88);
        put("playerImgName", "synotor_sbc_face_pirlo");
        // "MLS"/39 is the only league here whose name has no country prefix and tier number. It is
        // still paired with a single id every time it appears.
        put("leagueName", "MLS");
        put("leagueId", 39);
        put("nationName", "Italy");
        put("nationId", 27);
        put("clubName", "NYCFC");
        put("clubId", 112828);
        put("PAC", 47);
        put("SHO", 83);
        put("PAS", 97);
        put("DRI", 87);
        put("DEF", 60);
        put("PHY", 61);
    }};
    /**
     * Rated 94 and tagged synotor_sbc. The tag is one of seven colour strings used in this file
     * and is matched by its exact spelling.
     */
    public static HashMap<String, Object> playerPogba = new HashMap<String, Object>() {{
        put("name", "Pogba");
        put("id", "-11");
        put("baseId", 195864);
        put("color", "synotor_sbc");
        put("position", "CAM");
        put("rating", 94);
        put("playerImgName", "synotor_sbc_face_pogba");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 85);
        put("SHO", 92);
        put("PAS", 95);
        put("DRI", 97);
        put("DEF", 84);
        put("PHY", 96);
    }};
    /**
     * The second card under "Legends". It repeats the same league id 2118 and club id 112658 as
     * the earlier legend card.
     */
    public static HashMap<String, Object> playerRonaldinho = new HashMap<String, Object>() {{
        put("name", "Ronaldinho");
        put("id", "-12");
        put("baseId", 4);
        put("color", "synotor_legend");
        put("position", "CAM");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_ronaldinho");
        put("leagueName", "Legends");
        put("leagueId", 2118);
        put("nationName", "Brazil");
        put("nationId", 54);
        put("clubName", "Legends");
        put("clubId", 112658);
        put("PAC", 90);
        put("SHO", 90);
        put("PAS", 90);
        put("DRI", 99);
        put("DEF", 35);
        put("PHY", 75);
    }};
    /**
     * The id continues the negative sequence one step per card: "-12" above, then "-13" here. No
     * value in the run from "-2" to "-19" is skipped or repeated.
     */
    public static HashMap<String, Object> playerMercado = new HashMap<String, Object>() {{
        put("name", "Mercado");
        put("id", "-13");
        put("baseId", 183892);
        put("color", "pro_player");
        put("position", "RB");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_mercado");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Argentina");
        put("nationId", 52);
        put("clubName", "Sevilla");
        put("clubId", 481);
        put("PAC", 96);
        put("SHO", 82);
        put("PAS", 92);
        put("DRI", 86);
        put("DEF", 95);
        put("PHY", 97);
    }};
    public static HashMap<String, Object> playerSuso = new HashMap<String, Object>() {{
        put("name", "Suso");
        put("id", "-14");
        put("baseId", 202651);
        put("color", "pro_player");
        put("position", "RM");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_suso");
        put("leagueName", "ITA 1");
        put("leagueId", 31);
        put("nationName", "Spain");
        put("nationId", 45);
        put("clubName", "Milan");
        put("clubId", 47);
        put("PAC", 96);
        put("SHO", 91);
        put("PAS", 95);
        put("DRI", 98);
        put("DEF", 83);
        put("PHY", 87);
    }};
    /**
     * The only card in this file with the hero tag.
     */
    public static HashMap<String, Object> playerDefoe = new HashMap<String, Object>() {{
        put("name", "Defoe");
        put("id", "-15");
        put("baseId", 50542);
        put("color", "hero");
        put("position", "ST");
        put("rating", 95);
        put("playerImgName", "synotor_sbc_face_defoe");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "Sunderland");
        put("clubId", 106);
        put("PAC", 97);
        put("SHO", 96);
        put("PAS", 87);
        put("DRI", 97);
        put("DEF", 83);
        put("PHY", 91);
    }};
    public static HashMap<String, Object> playerGriezmann = new HashMap<String, Object>() {{
        put("name", "Griezmann");
        put("id", "-16");
        put("baseId", 194765);
        put("color", "synotor_sbc");
        put("position", "LW");
        put("rating", 96);
        put("playerImgName", "synotor_sbc_face_griezmann");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "At. Madrid");
        put("clubId", 240);
        put("PAC", 94);
        put("SHO", 96);
        put("PAS", 94);
        put("DRI", 97);
        put("DEF", 45);
        put("PHY", 82);
    }};
    /**
     * Shares rating 99 with the next card. Code that orders cards by rating alone leaves these two
     * tied, with the result depending on that code's tie handling.
     */
    public static HashMap<String, Object> playerRonaldo = new HashMap<String, Object>() {{
        put("name", "Cristiano Ronaldo");
        put("id", "-17");
        put("baseId", 20801);
        put("color", "synotor_sbc");
        put("position", "ST");
        put("rating", 99);
        put("playerImgName", "synotor_sbc_face_ronaldo");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Portugal");
        put("nationId", 38);
        put("clubName", "R. Madrid");
        put("clubId", 243);
        put("PAC", 99);
        put("SHO", 99);
        put("PAS", 91);
        put("DRI", 99);
        put("DEF", 47);
        put("PHY", 94);
    }};
    public static HashMap<String, Object> playerMessi = new HashMap<String, Object>() {{
        put("name", "Messi");
        put("id", "-18");
        put("baseId", 158023);
        put("color", "synotor_sbc");
        put("position", "RW");
        put("rating", 99);
        put("playerImgName", "synotor_sbc_face_messi");
        put("leagueName", "ESP 1");
        put("leagueId", 53);
        put("nationName", "Argentina");
        put("nationId", 52);
        put("clubName", "Barcelona");
        put("clubId", 241);
        put("PAC", 98);
        put("SHO", 99);
        put("PAS", 99);
        put("DRI", 99);
        put("DEF", 44);
        put("PHY", 80);
    }};
    /**
     * Last card of the negative-id group that names its image through "playerImgName". Cards after
     * this one use address keys instead.
     */
    public static HashMap<String, Object> playerNeymar = new HashMap<String, Object>() {{
        put("name", "Neymar");
        put("id", "-19");
        put("baseId", 190871);
        put("color", "squad_building_premium");
        put("position", "LW");
        put("rating", 98);
        put("playerImgName", "synotor_sbc_face_neymar");
        put("leagueName", "FRA 1");
        put("leagueId", 16);
        put("nationName", "Brazil");
        put("nationId", 54);
        put("clubName", "Paris");
        put("clubId", 73);
        put("PAC", 98);
        put("SHO", 98);
        put("PAS", 98);
        put("DRI", 99);
        put("DEF", 47);
        put("PHY", 84);
    }};
    /**
     * The second group starts here. Its ids are eleven-digit strings running from 11111111001 to
     * 11111111013. Such a value is above Integer.MAX_VALUE (2147483647), so Integer.parseInt would
     * throw NumberFormatException on it, while Long.parseLong accepts it.
     */
    public static HashMap<String, Object> playerSon = new HashMap<String, Object>() {{
        put("name", "Son");
        put("id", "11111111001");
        put("baseId", 200104);
        put("color", "award_winner");
        put("position", "LM");
        put("rating", 89);
        // Cards in this group have no "playerImgName" key, so get("playerImgName") on them returns
        // null. Code that needs an image must check for "playerImgUrl" as well.
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/200104.png");
        // "playerSpecialImgUrl" exists only on cards with eleven-digit ids. The negative-id cards
        // return null for it.
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p167972264.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        // A nation id of 167 appears only on this card. It still follows the same name-plus-id
        // layout as every other nation entry.
        put("nationName", "Korea Republic");
        put("nationId", 167);
        put("clubName", "Spurs");
        put("clubId", 18);
        put("PAC", 93);
        put("SHO", 94);
        put("PAS", 90);
        put("DRI", 92);
        put("DEF", 44);
        put("PHY", 84);
    }};
    /**
     * Shares the club pair "Paris"/73 with the last negative-id card. A club match therefore links
     * cards from both groups.
     */
    public static HashMap<String, Object> playerCavani = new HashMap<String, Object>() {{
        put("name", "Cavani");
        put("id", "11111111002");
        put("baseId", 179813);
        put("color", "award_winner");
        put("position", "ST");
        put("rating", 95);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/179813.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p218283621.png");
        put("leagueName", "FRA 1");
        put("leagueId", 16);
        put("nationName", "Uruguay");
        put("nationId", 60);
        put("clubName", "Paris");
        put("clubId", 73);
        put("PAC", 87);
        put("SHO", 99);
        put("PAS", 93);
        put("DRI", 96);
        put("DEF", 67);
        put("PHY", 96);
    }};
    /**
     * Tagged award_winner like the two cards before it. That tag is used by exactly these three
     * cards.
     */
    public static HashMap<String, Object> playerMbappe = new HashMap<String, Object>() {{
        put("name", "Mbappe Lottin");
        put("id", "11111111003");
        put("baseId", 231747);
        put("color", "award_winner");
        put("position", "ST");
        put("rating", 89);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/231747.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p134449475.png");
        put("leagueName", "FRA 1");
        put("leagueId", 16);
        put("nationName", "France");
        put("nationId", 18);
        put("clubName", "AS Monaco");
        put("clubId", 69);
        put("PAC", 91);
        put("SHO", 91);
        put("PAS", 87);
        put("DRI", 92);
        put("DEF", 60);
        put("PHY", 87);
    }};
    /**
     * Tagged squad_building_premium although it sits in the address-based group. The colour tag
     * and the image keys are independent of each other.
     */
    public static HashMap<String, Object> playerTotti = new HashMap<String, Object>() {{
        put("name", "Totti");
        put("id", "11111111004");
        put("baseId", 1238);
        put("color", "squad_building_premium");
        put("position", "CF");
        put("rating", 96);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/1238.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p67110102.png");
        put("leagueName", "ITA 1");
        put("leagueId", 31);
        put("nationName", "Italy");
        put("nationId", 27);
        put("clubName", "Roma");
        put("clubId", 52);
        put("PAC", 89);
        put("SHO", 97);
        put("PAS", 99);
        put("DRI", 97);
        put("DEF", 35);
        put("PHY", 88);
    }};
    /**
     * "NED 1"/10 and "Feyenoord"/246 occur only on this card in the file.
     */
    public static HashMap<String, Object> playerKuyt = new HashMap<String, Object>() {{
        put("name", "Kuyt");
        put("id", "11111111005");
        put("baseId", 15723);
        put("color", "squad_building_premium");
        put("position", "RW");
        put("rating", 90);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/15723.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p83901803.png");
        put("leagueName", "NED 1");
        put("leagueId", 10);
        put("nationName", "Holland");
        put("nationId", 34);
        put("clubName", "Feyenoord");
        put("clubId", 246);
        put("PAC", 82);
        put("SHO", 93);
        put("PAS", 88);
        put("DRI", 88);
        put("DEF", 80);
        put("PHY", 90);
    }};
    /**
     * First of four futties_winner cards. On each of them, both image keys hold the same address
     * string.
     */
    public static HashMap<String, Object> playerSmalling = new HashMap<String, Object>() {{
        put("name", "Smalling");
        put("id", "11111111006");
        put("baseId", 189881);
        put("color", "futties_winner");
        put("position", "CB");
        put("rating", 87);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/189881.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/189881.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 80);
        put("SHO", 50);
        put("PAS", 60);
        put("DRI", 66);
        put("DEF", 89);
        put("PHY", 89);
    }};
    /**
     * The pair "Man City"/10 appears only here. Its club id 10 is unrelated to the league id 10
     * used by another card.
     */
    public static HashMap<String, Object> playerSane = new HashMap<String, Object>() {{
        put("name", "Sane");
        put("id", "11111111007");
        put("baseId", 222492);
        put("color", "futties_winner");
        put("position", "RM");
        put("rating", 85);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/193584.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/193584.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "Germany");
        put("nationId", 21);
        put("clubName", "Man City");
        put("clubId", 10);
        put("PAC", 95);
        put("SHO", 82);
        put("PAS", 80);
        put("DRI", 90);
        put("DEF", 42);
        put("PHY", 74);
    }};
    /**
     * A second goalkeeper, in the address-based group. It has the same key set as the other cards
     * in that group.
     */
    public static HashMap<String, Object> playerButland = new HashMap<String, Object>() {{
        put("name", "Butland");
        put("id", "11111111008");
        put("baseId", 203042);
        put("color", "futties_winner");
        put("position", "GK");
        put("rating", 86);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/203042.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/203042.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "Stoke City");
        put("clubId", 1806);
        put("PAC", 86);
        put("SHO", 89);
        put("PAS", 77);
        put("DRI", 90);
        put("DEF", 56);
        put("PHY", 85);
    }};
    /**
     * Position LB appears only on this card.
     */
    public static HashMap<String, Object> playerShaw = new HashMap<String, Object>() {{
        put("name", "Shaw");
        put("id", "11111111009");
        put("baseId", 205988);
        put("color", "futties_winner");
        put("position", "LB");
        put("rating", 84);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/205988.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/205988.png");
        put("leagueName", "ENG 1");
        put("leagueId", 13);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "Man Utd");
        put("clubId", 11);
        put("PAC", 84);
        put("SHO", 58);
        put("PAS", 75);
        put("DRI", 82);
        put("DEF", 84);
        put("PHY", 84);
    }};
    /**
     * Shares "MLS"/39 with two other cards. Its club pair "LA Galaxy"/697 occurs nowhere else.
     */
    public static HashMap<String, Object> playerGerrard = new HashMap<String, Object>() {{
        put("name", "Gerrard");
        put("id", "11111111010");
        put("baseId", 13743);
        put("color", "squad_building_premium");
        put("position", "CM");
        put("rating", 94);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/13743.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p50345391.png");
        put("leagueName", "MLS");
        put("leagueId", 39);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "LA Galaxy");
        put("clubId", 697);
        put("PAC", 84);
        put("SHO", 94);
        put("PAS", 98);
        put("DRI", 85);
        put("DEF", 84);
        put("PHY", 92);
    }};
    public static HashMap<String, Object> playerLampard = new HashMap<String, Object>() {{
        put("name", "Lampard");
        put("id", "11111111011");
        put("baseId", 5471);
        put("color", "squad_building_premium");
        put("position", "CM");
        put("rating", 94);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/5471.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p50337119.png");
        put("leagueName", "MLS");
        put("leagueId", 39);
        put("nationName", "England");
        put("nationId", 14);
        put("clubName", "NYCFC");
        put("clubId", 112828);
        put("PAC", 80);
        put("SHO", 96);
        put("PAS", 93);
        put("DRI", 88);
        put("DEF", 78);
        put("PHY", 90);
    }};
    /**
     * The club id 21 equals the nation id 21 used for Germany. Ids are only meaningful within
     * their own field, so clubId must never be compared with nationId.
     */
    public static HashMap<String, Object> playerLahm = new HashMap<String, Object>() {{
        put("name", "Lahm");
        put("id", "11111111012");
        put("baseId", 121939);
        put("color", "squad_building_premium");
        put("position", "RB");
        put("rating", 95);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/121939.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p117562451.png");
        put("leagueName", "GER 1");
        put("leagueId", 19);
        put("nationName", "Germany");
        put("nationId", 21);
        put("clubName", "Bayern");
        put("clubId", 21);
        put("PAC", 89);
        put("SHO", 74);
        put("PAS", 97);
        put("DRI", 98);
        put("DEF", 98);
        put("PHY", 85);
    }};
    /**
     * Last card in the file. A card added after it needs an id not used by any other card here,
     * plus its own put in registerPlayers under that same id.
     */
    public static HashMap<String, Object> playerAlonso = new HashMap<String, Object>() {{
        put("name", "Alonso");
        put("id", "11111111013");
        put("baseId", 45197);
        put("color", "squad_building_premium");
        put("position", "CDM");
        put("rating", 94);
        put("playerImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/items/images/players/html5/120x120/45197.png");
        put("playerSpecialImgUrl", "https://fifa17.content.easports.com/fifa/fltOnlineAssets/CC8267B6-0817-4842-BB6A-A20F88B05418/2017/fut/playerheads/html5/single/120x120/p67154061.png");
        put("leagueName", "GER 1");
        put("leagueId", 19);
        put("nationName", "Spain");
        put("nationId", 45);
        put("clubName", "Bayern");
        put("clubId", 21);
        put("PAC", 78);
        put("SHO", 90);
        put("PAS", 98);
        put("DRI", 91);
        put("DEF", 94);
        put("PHY", 88);
    }};

    // Adds the special cards to the extra player map, keyed by their id.
    public static void registerPlayers() {
        // HashMap.put stores the reference to each static map and makes no copy. Any edit made to
        // a card through extraPlayers is therefore seen through the field here too, and the reverse
        // also holds. Calling this method again puts the same key with the same map, so repeat
        // calls change nothing. It overwrites any entry that already sits under one of these keys.
        // Every key written here must equal the card's own "id" value, which is why the keys
        // repeat those strings exactly.
        AppPreferences.extraPlayers.put("-2", playerBale);
        AppPreferences.extraPlayers.put("-3", playerMartial);
        AppPreferences.extraPlayers.put("-4", playerMarcelo);
        AppPreferences.extraPlayers.put("-5", playerBuffon);
        AppPreferences.extraPlayers.put("-6", playerRenatoSanches);
        AppPreferences.extraPlayers.put("-7", playerBalotelli);
        AppPreferences.extraPlayers.put("-8", playerZidane);
        AppPreferences.extraPlayers.put("-9", playerPoole);
        // From here the keys keep counting down the negative sequence. Each one repeats the "id"
        // string inside the map it is paired with.
        AppPreferences.extraPlayers.put("-10", playerPirlo);
        AppPreferences.extraPlayers.put("-11", playerPogba);
        AppPreferences.extraPlayers.put("-12", playerRonaldinho);
        AppPreferences.extraPlayers.put("-13", playerMercado);
        AppPreferences.extraPlayers.put("-14", playerSuso);
        AppPreferences.extraPlayers.put("-15", playerDefoe);
        AppPreferences.extraPlayers.put("-16", playerGriezmann);
        AppPreferences.extraPlayers.put("-17", playerRonaldo);
        AppPreferences.extraPlayers.put("-18", playerMessi);
        AppPreferences.extraPlayers.put("-19", playerNeymar);
        // Start of the eleven-digit keys. As strings they sort and compare as text, not by numeric
        // value.
        AppPreferences.extraPlayers.put("11111111001", playerSon);
        AppPreferences.extraPlayers.put("11111111002", playerCavani);
        AppPreferences.extraPlayers.put("11111111003", playerMbappe);
        AppPreferences.extraPlayers.put("11111111004", playerTotti);
        AppPreferences.extraPlayers.put("11111111005", playerKuyt);
        AppPreferences.extraPlayers.put("11111111006", playerSmalling);
        AppPreferences.extraPlayers.put("11111111007", playerSane);
        AppPreferences.extraPlayers.put("11111111008", playerButland);
        AppPreferences.extraPlayers.put("11111111009", playerShaw);
        AppPreferences.extraPlayers.put("11111111010", playerGerrard);
        AppPreferences.extraPlayers.put("11111111011", playerLampard);
        AppPreferences.extraPlayers.put("11111111012", playerLahm);
        // Last of 31 puts, one for each static card field, so every card defined above is
        // reachable from extraPlayers once this method returns.
        AppPreferences.extraPlayers.put("11111111013", playerAlonso);
    }

}
