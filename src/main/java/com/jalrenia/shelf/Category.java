package com.jalrenia.shelf;

/**
 * Plain data holder for one category row. The book count is stored and returned here but is not
 * used by CategoryAdapter.
 */
public class Category {
    private int id;
    private String name;
    private String description;
    private String imageUrl;
    private int bookCount;

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setBookCount(int bookCount){
        this.bookCount = bookCount;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public int getBookCount() {
        return bookCount;
    }
}
