package com.calvotro.odyssey.core.template.xml;

/**
 * Equality and hash use name only, so two backgrounds that differ only in tile are equal.
 */
public final class BackgroundDefinition {

	//Standard XML parameters
	public String name;
	
	public boolean tile;
	
	/**
	 * Releases references
	 */
	public void dispose() {
		name = null;
	}
	
    /**
     * Computes a hash code using the given fields
     */
	@Override
    public int hashCode() {
	     final int prime = 31;
	     int result = 1;
	     // A null name hashes to 31 * 1 + 0 = 31.
	     result = prime * result + ((name == null) ? 0 : name.hashCode());
	     return result;
    }
	
	/**
	 * Compares the two background definitions based on the given fields
	 */
	@Override
	public boolean equals(Object obj) {
	     if (this == obj)
	          return true;
	     if (obj == null)
	          return false;
	     if (getClass() != obj.getClass())
	          return false;
	     
	     final BackgroundDefinition other = (BackgroundDefinition) obj;
	     if (name == null) {
	          if (other.name != null)
	               return false;
	     } else if (!name.equals(other.name)) {
	          return false;
	     }
	     
	     return true;
	 }
}
