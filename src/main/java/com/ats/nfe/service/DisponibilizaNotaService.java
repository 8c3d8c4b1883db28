/*
 * Makes the issued electronic notes available to the portal of the company: sends each note
 * waiting for it through the synchronization web service.
 */
package com.ats.nfe.service;

public interface DisponibilizaNotaService {

	void enviaPendentes();

}
