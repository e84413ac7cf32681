/*
 * Base class for items with a required non-null name, which toString returns.
 */
package unnamed;

public abstract class NamedItem2{
    String name;

    public NamedItem2(String name){
        if(name == null) throw new IllegalArgumentException("name cannot be null.");
        this.name = name;
    }

    @Override
    public String toString(){
        return name;
    }
}
