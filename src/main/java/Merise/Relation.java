package Merise;

/**
 * Relation (association) du MCD, avec son code.
 */
public abstract class Relation extends EntiteRelation {

    private String code;

    protected Relation(String nom) {
        super(nom);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
