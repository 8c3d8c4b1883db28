package com.ats.ordemservico.view.helper;

/**
 * Interface que auxilia no form de {@link Veiculo}
 */
public interface VeiculoFormHelper {
}
