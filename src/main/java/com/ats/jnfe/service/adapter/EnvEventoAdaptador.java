/*
 * Builds a lot of NF-e events (cancellation, correction letter, recipient manifest) and reads its
 * answer.
 */
package com.ats.jnfe.service.adapter;

import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;

import org.w3c.dom.Document;

public interface EnvEventoAdaptador extends Ret<RetEnvEvento> {

	Document newEnvEvento(EnvEvento envEvento);

}
