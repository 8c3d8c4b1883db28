/*
 * The JSON REST entry that activates a registered device: the device sends the token of its
 * registration with its own id and name, and receives the branches and sellers to work with.
 */
package com.ats.mobile.facade;

import com.ats.mobile.model.sync.ActivationMobile;
import com.ats.mobile.model.sync.ActivationReturnMobile;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Consumes({ "application/json; charset=UTF-8" })
@Produces({ "application/json; charset=UTF-8" })
public interface ActivationMobileWSFacade {

	@POST
	@Path("/ativar")
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	ActivationReturnMobile ativarDispositivo(ActivationMobile activation);

}
