/*
 * Marker type accepted by initFromInput; subclasses check the concrete class.
 */
package crypto.cipher;

public interface PbeInput
{
}
