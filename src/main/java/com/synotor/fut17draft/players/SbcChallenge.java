package com.synotor.fut17draft.players;

import java.util.ArrayList;
import java.util.List;

/**
 * One squad-building challenge of a Challenge set: the formation to fill, its requirements and its
 * rewards. The image fields hold drawable resource ids.
 */
public class SbcChallenge {

    /**
     * Gson uses the no-arg constructor, so these defaults stay for fields absent from the JSON.
     * DraftSquads sets the image ids afterwards.
     */
    public int id = -1;
    public String name = "";
    public String description = "";
    public String formation = "";
    public List<Requirement> requirements = new ArrayList<>();
    public int coinReward = 0;
    public int outerBadgeRes = 0;
    public int innerBadgeRes = 0;
    public int rewardCardRes = 0;
    public boolean completed = false;
    public List<String> rewardPlayerIds = new ArrayList<>();
}
