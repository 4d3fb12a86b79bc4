package com.valvarix.kz.jigsaw;

/**
 * A piece's drawable name and its position on the board; equal when both are equal.
 */
public class JigsawPiece {
    private final String name;
    private final int position;

    public JigsawPiece(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JigsawPiece)) {
            return false;
        }
        JigsawPiece other = (JigsawPiece) o;
        return position == other.position && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + position;
    }
}
