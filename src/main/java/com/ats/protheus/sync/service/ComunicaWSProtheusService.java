/*
 * Sends a list of entities to the web service, returning one RespostaSync per attempted send, and
 * closes the connection.
 */
package com.ats.protheus.sync.service;

import com.ats.protheus.sync.pojo.auxiliar.RespostaSync;
import com.ats.protheus.sync.pojo.entity.EntityProtheus;

import java.util.List;

public interface ComunicaWSProtheusService {

	void closeConnection();

	List<RespostaSync> enviaEntidades(List<EntityProtheus> entityList);

}
