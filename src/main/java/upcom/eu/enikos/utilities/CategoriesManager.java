/*
 * Keeps one lazily created store of categories split into two sections: index 0 holds primary
 * categories and index 1 holds secondary ones. Callers fill it through AddPrimary and
 * AddSecondary. They then read entries either by section and row, or by one flat index that lists
 * all primaries before all secondaries. The counts come from the sizes of the two lists.
 */
package upcom.eu.enikos.utilities;

import java.util.ArrayList;

import upcom.eu.enikos.model.Category;

public class CategoriesManager {

    private ArrayList<ArrayList<Category>> Categories;
    private static CategoriesManager _sharedManager;


    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CategoriesManager SharedManager(){
        if (_sharedManager==null){
            _sharedManager = new CategoriesManager();
        }
        return _sharedManager;
    }



    /**
     * Both sections exist from construction, so get(0) and get(1) never go out of range.
     */
    private CategoriesManager(){
        Categories = new ArrayList<>(2);
        Categories.add(new ArrayList<Category>());
        Categories.add(new ArrayList<Category>());
    }


    public void AddPrimary(Category category){
        Categories.get(0).add(category);
    }

    public  void  AddSecondary(Category category){
        //rule : the two excluded categories are never added as secondary
        if (category.getCategoryid().contentEquals("stathis") || category.getCategoryid().contentEquals("stathis-skitsa")){
        }
        else {
            // Any other id goes into section 1. contentEquals compares exactly, so a case variant
            // of an excluded id is still added.
            Categories.get(1).add(category);
        }
    }

    public Category categoryForIndex(int section,int row){
        return Categories.get(section).get(row);
    }

    /**
     * Rows past the primary count map into section 1. For example, with 3 primaries, row 4 returns
     * secondary row 1. A row at or beyond the total makes the ArrayList throw
     * IndexOutOfBoundsException.
     */
    public Category categoryForFlatIndex(int row){
        if (row < Categories.get(0).size()){
            return Categories.get(0).get(row);
        }
        else {
            return  Categories.get(1).get(row - Categories.get(0).size());
        }
    }

    public int totalCategoriesNumber(){
        return Categories.get(0).size() + Categories.get(1).size();
    }

    public int mainCategoriesNumber(){
        return  Categories.get(0).size();
    }

    /**
     * Returns the live nested list, so a caller's changes alter the manager's own state.
     */
    public ArrayList<ArrayList<Category>>  getCategories(){
        return this.Categories;
    }
}
