package in.galtario.preparation.WelcomeActivity;

/**
 * One goal. Filled by Gson from the "goal_al" JSON stored in preferences, which maps by field
 * name, so renaming a field breaks reading JSON that was already saved. goalAssigned stays null
 * for goals that were never given it, and unboxing it then throws.
 */
public class GoalViewModel {
    String goalId;
    String goalName;
    String goalTitle;
    String goalCategory;
    String defaultGoal;
    Boolean goalAssigned;

    public String getGoalId() {
        return goalId;
    }

    public void setGoalId(String goalId) {
        this.goalId = goalId;
    }

    public String getGoalName() {
        return goalName;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    public String getGoalTitle() {
        return goalTitle;
    }

    public void setGoalTitle(String goalTitle) {
        this.goalTitle = goalTitle;
    }

    public String getGoalCategory() {
        return goalCategory;
    }

    public void setGoalCategory(String goalCategory) {
        this.goalCategory = goalCategory;
    }

    public String getDefaultGoal() {
        return defaultGoal;
    }

    public void setDefaultGoal(String defaultGoal) {
        this.defaultGoal = defaultGoal;
    }

    public Boolean getGoalAssigned() {
        return goalAssigned;
    }

    public void setGoalAssigned(Boolean goalAssigned) {
        this.goalAssigned = goalAssigned;
    }
}
