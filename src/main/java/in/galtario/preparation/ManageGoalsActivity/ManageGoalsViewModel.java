/*
 * Holds one section row for the manage-goals list: an Integer type, null until set to
 * MY_GOALS_TYPE or CHOOSE_GOALS_TYPE, and the goal list that type selects. Setters store a copy of
 * the passed list, so later changes to the caller's list do not reach the row, while the getters
 * return the stored list itself.
 */
package in.galtario.preparation.ManageGoalsActivity;

import in.galtario.preparation.WelcomeActivity.GoalViewModel;

import java.util.ArrayList;

public class ManageGoalsViewModel {
    public static final int MY_GOALS_TYPE = 0;
    public static final int CHOOSE_GOALS_TYPE = 1;

    Integer type;

    private ArrayList<GoalViewModel> myGoalsViewModelArrayList = new ArrayList<>();
    private ArrayList<GoalViewModel> chooseGoalsViewModelArrayList = new ArrayList<>();

    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public ArrayList<GoalViewModel> getMyGoalsViewModelArrayList() {
        return myGoalsViewModelArrayList;
    }
    public void setMyGoalsViewModelArrayList(ArrayList<GoalViewModel> myGoalsViewModelArrayList) {
        this.myGoalsViewModelArrayList = new ArrayList<GoalViewModel>(myGoalsViewModelArrayList);
    }
    public ArrayList<GoalViewModel> getChooseGoalsViewModelArrayList() {
        return chooseGoalsViewModelArrayList;
    }
    public void setChooseGoalsViewModelArrayList(ArrayList<GoalViewModel> chooseGoalsViewModelArrayList) {
        this.chooseGoalsViewModelArrayList = new ArrayList<GoalViewModel>(chooseGoalsViewModelArrayList);
    }
}
