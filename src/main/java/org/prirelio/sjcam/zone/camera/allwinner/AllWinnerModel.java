/*
 * Plain holder for a main menu list of Menu entries, each with an id and a name string; it only
 * stores what its setters receive.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import java.util.ArrayList;

public class AllWinnerModel {


    private ArrayList<Menu> MainMenu;

    public ArrayList<Menu> getMainMenu() {
        return MainMenu;
    }

    public void setMainMenu(ArrayList<Menu> mainMenu) {
        MainMenu = mainMenu;
    }


    /**
     * Inner, non-static class, so each Menu needs an enclosing AllWinnerModel instance.
     */
    class Menu {
        private String Id;
        private String MenuName;

        public String getId() {
            return Id;
        }

        public String getMenuName() {
            return MenuName;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setMenuName(String menuName) {
            MenuName = menuName;
        }
    }
}
