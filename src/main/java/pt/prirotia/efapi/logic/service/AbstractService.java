/*
 * Declares an empty abstract base class with no fields or methods, which LocalService extends.
 */
package pt.prirotia.efapi.logic.service;

public abstract class AbstractService {

}
