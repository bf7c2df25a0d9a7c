/*
 * Wraps one SecondTvError as an EmpStatusCode, reporting an error for any value other than
 * SecondTvError.OK.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv;

import com.samsung.smartview.service.emp.spi.message.EmpStatusCode;

/**
 * {@link EmpStatusCode} implementation representing {@link SecondTvOperation} status code
 */
public class SecondTvStatusCode implements EmpStatusCode<SecondTvError> {

  private static final long serialVersionUID = -6971787170838689680L;

  private final SecondTvError error;

  /**
   * Constructor
   *
   * @param error {@link SecondTvError}
   */
  public SecondTvStatusCode(SecondTvError error) {

    this.error = error;
  }

  @Override
  public SecondTvError getError() {

    return error;
  }

  @Override
  public boolean hasError() {

    // A null error also counts as an error, since null differs from OK.
    return error != SecondTvError.OK;
  }
}
