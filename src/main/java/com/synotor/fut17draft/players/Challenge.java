/*
 * Holds one challenge's fixed data and its list of SbcChallenge requirements, and tracks how many
 * of those requirements are marked completed. updateCompletedCount recounts from each
 * requirement's completed flag. isComplete only compares the stored count, so it is accurate only
 * after a recount.
 */
package com.synotor.fut17draft.players;

import java.util.ArrayList;
import java.util.List;

public class Challenge {

    public String name = "";
    public int id = -1;
    public String description = "";
    public int points = -1;
    public int bonus = 0;
    public int maxCount = -1;
    public int completedCount = 0;
    public List<String> tags = new ArrayList<>();
    public List<SbcChallenge> requirements = new ArrayList<>();
    public boolean done = false;


    public Challenge(int id, String name, String description, int points, int bonus, int maxCount, List<String> tags, List<SbcChallenge> requirements) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.points = points;
        this.bonus = bonus;
        this.maxCount = maxCount;
        this.tags = tags;
        this.requirements = requirements;
        done = false;
    }


    public int getRequirementCount() {
        return requirements.size();
    }


    public int updateCompletedCount() {
        // Reset first so that repeated calls recount from zero instead of adding to the last
        // total.
        completedCount = 0;
        for (SbcChallenge requirement : requirements)
            if (requirement.completed)
                completedCount++;
        return completedCount;
    }


    public boolean isComplete() {
        // With no requirements, 0 == 0 makes this true; before any recount, a challenge that has
        // requirements reads as incomplete.
        return completedCount == getRequirementCount();
    }

}
