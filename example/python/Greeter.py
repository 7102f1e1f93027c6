# Python logic of the example: greets in the session's locale.
class Greeter:
    def greet(self):
        self.i2State.set("greeting", self.i2Locale.Text().getString("welcome") + " from Python")

    def fail(self):
        return 1 / 0
