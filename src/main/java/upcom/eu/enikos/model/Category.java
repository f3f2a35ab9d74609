package upcom.eu.enikos.model;

//represents a news category: its title and the id the portal knows it by
public class Category {

    private String categoryname;
    private String categoryid;

    public Category(String categoryname, String categoryid) {
        this.categoryname = categoryname;
        this.categoryid = categoryid;
    }

    public String getCategoryname() {return categoryname;}
    public String getCategoryid() {return categoryid;}
}
