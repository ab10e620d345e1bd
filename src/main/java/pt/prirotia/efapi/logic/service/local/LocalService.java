/*
 * Adds an abstract subclass of AbstractService that declares no members of its own.
 */
package pt.prirotia.efapi.logic.service.local;

import pt.prirotia.efapi.logic.service.AbstractService;

public abstract class LocalService extends AbstractService {

}
