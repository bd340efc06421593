package com.jalrenia.reader;

public class ExportOptions {

    public static String FORMAT_PDF = "PDF", FORMAT_PNG = "PNG";
    private String outputPath;
    private String password;
    private boolean embedFonts = false;
    private boolean compressed = false;
    private boolean grayscale = false;
    private int width, height;
    private String name;

    public String getName ( ) {
        return name;
    }

    public void setWidth ( int width ) {
        this.width = width;
    }

    public void setName ( String name ) {
        this.name = name;
    }

    public void setEmbedFonts ( boolean embedFonts ) {
        this.embedFonts = embedFonts;
    }

    public int getWidth ( ) {
        return width;
    }

    public void setHeight ( int height ) {
        this.height = height;
    }

    public void setOutputPath ( String outputPath ) {
        this.outputPath = outputPath;
    }

    public void setCompressed ( boolean compressed ) {
        this.compressed = compressed;
    }

    public int getHeight ( ) {
        return height;
    }

    public void setPassword ( String password ) {
        this.password = password;
    }

    public void setGrayscale ( boolean grayscale ) {
        this.grayscale = grayscale;
    }

    public String getOutputPath ( ) {
        return outputPath;
    }

    public boolean isEmbedFonts ( ) {
        return embedFonts;
    }

    public String getPassword ( ) {
        return password;
    }

    public boolean isCompressed ( ) {
        return compressed;
    }

    public boolean isGrayscale ( ) {
        return grayscale;
    }

}
