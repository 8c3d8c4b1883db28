/*
 * Sends each EntityProtheus to a Protheus SOAP service and turns each reply into a RespostaSync
 * carrying the entity's id, version, status and message. The operation name comes from the
 * entity's ProtheusMethod annotation. SETDOCS goes through a prepared Call, and every other name
 * is matched by reflection to a WebMethod operation on the ATS2TOTVSSOAP interface. All calls go
 * through getProtheusWebService, so the ProtheusWebService must be set before any send or close.
 */
package com.ats.protheus.sync.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.auxiliar.RespostaSync;
import com.ats.protheus.sync.pojo.entity.EntityProtheus;
import com.ats.protheus.sync.pojo.enumeration.StatusSync;
import com.ats.protheus.sync.service.ComunicaWSProtheusService;
import com.ats.protheus.sync.webservice.ATS2TOTVSSOAP;
import com.ats.protheus.sync.webservice.ProtheusWebService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebMethod;
import javax.xml.rpc.Call;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComunicaWSProtheusServiceImpl implements ComunicaWSProtheusService {

	private static final Logger logger = LoggerFactory.getLogger(ComunicaWSProtheusServiceImpl.class);

	private ProtheusWebService protheusWebService;

	public void closeConnection() {
		getProtheusWebService().closeConnection();
	}

	public List<RespostaSync> enviaEntidades(List<EntityProtheus> entityList) {

		List<RespostaSync> respostaList = new ArrayList<RespostaSync>();

		for (EntityProtheus entity : entityList) {

			RespostaSync respostaSync = new RespostaSync();
			respostaSync.setIdPojo(entity.getIdPojo());
			respostaSync.setVersionPojo(entity.getVersionPojo());
			try {
				// An entity class without ProtheusMethod fails here and is reported as an ERRO
				// response, like any other failure.
				ProtheusMethod annotation = entity.getClass().getAnnotation(ProtheusMethod.class);
				String methodName = annotation.name();

				String message = "";

				// SETDOCS é diferente de todos os demais
				if (methodName.equals("SETDOCS")) {
					Call call = getProtheusWebService().getProtheusSetDocS();
					message =(String) call.invoke(entity.getAsObjectArray());
				} else {
					// getMethodByName returns null when no operation matches; the invoke then
					// throws, and the entity ends as ERRO.
					Method call = getMethodByName(getWebService(), methodName);
					message = (String) call.invoke(getWebService(), entity.getAsObjectArray());
				}

				// Caso dê erro irá gerar um log com a mensagem de erro,
				// Resposta com sucesso: string não nula e que NÃO inicia com "0|"
				if (message == null || message.startsWith("0|")) {
					// Throwing sends a rejected reply through the same catch, so the service text
					// becomes the error message; a null reply has no message and no cause, so it
					// ends as "Erro desconhecido".
					throw new Exception(message);
				}

				respostaSync.setStatus(StatusSync.SUCESSO);
				respostaSync.setMensagem(message);
			} catch (Exception e) {

				respostaSync.setStatus(StatusSync.ERRO);

				// Method.invoke wraps a fault from the service in InvocationTargetException, so
				// its text is often found only on the cause.
				if (e.getMessage() != null) {
					respostaSync.setMensagem(e.getMessage());
				} else if (e.getCause() != null) {
					respostaSync.setMensagem(e.getCause().getMessage());
				} else {
					respostaSync.setMensagem("Erro desconhecido. " + "Classe da exceção: " + e.getClass());
				}

				logger.error(respostaSync.getMensagem(), e);
				// The failed response is added before the break, so the list ends at the first
				// error and later entities are not sent; five entities failing at the third give
				// three responses.
				respostaList.add(respostaSync);
				break;
			}
			respostaList.add(respostaSync);
		}

		return respostaList;
	}

	/**
	 * Returns the method whose WebMethod operationName equals methodName, or null when none
	 * matches; getDeclaredMethods sees only methods declared on that interface itself, not
	 * inherited ones.
	 */
	@SuppressWarnings("rawtypes")
	public Method getMethodByName(ATS2TOTVSSOAP webservice, String methodName) {
		Method method = null;
		// Only interfaces the runtime object implements directly are checked, and only the first
		// one that is ATS2TOTVSSOAP or one of its supertypes.
		out: for (Class auxClass : webservice.getClass().getInterfaces()) {
			if (auxClass.isAssignableFrom(ATS2TOTVSSOAP.class)) {
				for (Method auxMethod : auxClass.getDeclaredMethods()) {
					WebMethod webMethod = auxMethod.getAnnotation(WebMethod.class);
					if (webMethod != null) {
						if (webMethod.operationName().equals(methodName)) {
							method = auxMethod;
							break out;
						}
					}
				}
				// Only the first matching interface is searched
				break;
			}
		}

		return method;
	}

	/**
	 * Returns the getb1COD result with no response wrapping, so failures propagate to the caller.
	 */
	public String getNewCodigoProduto() {
		return getWebService().getb1COD();
	}

	public ATS2TOTVSSOAP getWebService() {
		return getProtheusWebService().getATS2TOTVSSOAP();
	}

	/**
	 * Throws ConfigurationException instead of returning null, so every path fails at once if
	 * setProtheusWebService was never called.
	 */
	public ProtheusWebService getProtheusWebService() {
		if (protheusWebService == null) {
			throw new ConfigurationException("ProtheusWebService não foi configurado.");
		}
		return protheusWebService;
	}

	public void setProtheusWebService(ProtheusWebService protheusWebService) {
		this.protheusWebService = protheusWebService;
	}

}
